// Stand-in for FML's mod annotation: the class the loader constructs.
package net.neoforged.fml.common;

/**
 * Lacks FML's runtime retention.
 */
public @interface Mod {
    String value();
}
