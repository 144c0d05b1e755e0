package net.mikaelzero.mojito.interfaces;

/** Replacement for Mojito's: a loading progress indicator of the viewer. */
public interface IProgress {
}
