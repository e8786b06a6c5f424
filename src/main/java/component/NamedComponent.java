package component;

import ch.qos.logback.core.spi.c_2;
import ch.qos.logback.core.spi.h;

/**
 * Adds a name and an active flag to the two interfaces it extends.
 */
public interface NamedComponent<E> extends c_2, h {
    /**
     * Gets the name of this component.
     * @return Name of the component
     */
    String getName();

    /**
     * Indicates whether this component is active or not
     * @return {@code true} if the component is active; {@code false} otherwise
     */
    boolean isActive();
}
