package net.mikaelzero.mojito.impl;

import net.mikaelzero.mojito.interfaces.IProgress;

/** Replacement for Mojito's percent progress indicator. */
public class DefaultPercentProgress implements IProgress {
}
