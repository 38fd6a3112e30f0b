/*
 * Stand-in for Aztec's IAztecPlugin (org.wordpress.aztec.plugins, not served here): what
 * Aztec.addPlugin takes.
 */
package org.wordpress.aztec.plugins;

public interface IAztecPlugin {
}
