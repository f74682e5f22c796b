/*
 * Stand-in for an unidentified outside library's callback interface; it declares no methods.
 */
package b.c.a.a_2;

public interface a_3 {
}
