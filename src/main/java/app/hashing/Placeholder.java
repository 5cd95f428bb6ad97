/*
 * Declares an empty interface with no methods for the hashing package.
 */
package app.hashing;

public interface Placeholder {}
