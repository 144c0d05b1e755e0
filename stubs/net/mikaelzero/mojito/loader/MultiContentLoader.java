package net.mikaelzero.mojito.loader;

/** Replacement for Mojito's: tells which of the viewer's items are videos. */
public interface MultiContentLoader {
    boolean providerLoader(int position);
}
