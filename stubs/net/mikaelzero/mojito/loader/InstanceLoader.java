package net.mikaelzero.mojito.loader;

/** Replacement for Mojito's: makes a part of the viewer when it needs one. */
public interface InstanceLoader<T> {
    T providerInstance();
}
