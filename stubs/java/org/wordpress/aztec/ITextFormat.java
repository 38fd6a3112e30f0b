/*
 * Stand-in for Aztec's ITextFormat (org.wordpress.aztec, not served here): a format a toolbar
 * button applies.
 */
package org.wordpress.aztec;

public interface ITextFormat {
}
