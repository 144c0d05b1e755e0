package net.mikaelzero.mojito.loader;

/** Replacement for Mojito's: what the viewer lays over its pictures. */
public interface ActivityCoverLoader {
}
