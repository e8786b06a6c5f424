/*
 * Retrofit asks this factory for a converter per service method, and it answers only for the exact
 * type String.
 */
package network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Lets the services take and return plain strings: a String body is sent as it is (JSON), and a
 * String answer is the response body's text. Other types are left to other converters.
 */
class ResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Null tells Retrofit to try the next converter factory, which is what happens for any
        // other type.
        if (type != String::class.java) return null
        // use closes the body after reading. string() loads the whole body, decoding it with the
        // response's charset, or UTF-8 when none is declared.
        return Converter<ResponseBody, String> { body -> body.use { it.string() } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        if (type != String::class.java) return null
        // The string is sent as it is, with the JSON content type; it is not checked to be JSON.
        return Converter<String, RequestBody> { value -> value.toRequestBody(JSON) }
    }

    private companion object {
        val JSON = "application/json;charset=utf-8".toMediaType()
    }
}
