/*
 * Declares an empty class with no fields, constructors or methods.
 */
package tv.pelbevex.migu.utils;

public class QRCodeGenerator {
}
