package emailparser

import javax.mail.internet.AddressException
import javax.mail.internet.InternetAddress

/**
 * Parses one address in the mail header form ("Name" <box@host>, or box@host) strictly, through
 * JavaMail's address parser.
 */
class EmailAddressParser {
    private var result = Result("", "")

    /** True when the text is exactly one valid address; [getResult] then holds its parts. */
    fun parse(text: String): Boolean {
        val parsed = try {
            InternetAddress.parseHeader(text.trim(), true)
        } catch (e: AddressException) {
            return false
        }
        if (parsed.size != 1 || !parsed[0].address.contains('@')) return false
        try {
            parsed[0].validate()
        } catch (e: AddressException) {
            return false
        }
        result = Result(parsed[0].personal.orEmpty(), parsed[0].address)
        return true
    }

    fun getResult(): Result = result

    class Result(private val name: String, private val address: String) {
        fun getName(): String = name

        fun getAddress(): String = address
    }
}
