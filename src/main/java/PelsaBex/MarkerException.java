/*
 * Final checked exception declaring no fields, constructors or methods of its own.
 */
package PelsaBex;

final class MarkerException extends Exception {
}
