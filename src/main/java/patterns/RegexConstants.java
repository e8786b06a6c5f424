package patterns;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class RegexConstants {
    // The results are not kept; only the static initialisation runs.
    static {
        // An invalid pattern here would make class initialisation fail with an error.
        Pattern.compile("[0-9]+s");
        Charset.forName("UTF-8");
    }
}
