/*
 * Gives Mojito a new DefaultPercentProgress on each request; the TXC-skin single-image tap path
 * uses it.
 */
package com.brarofen.post.multiItem.javapost

import net.mikaelzero.mojito.impl.DefaultPercentProgress
import net.mikaelzero.mojito.interfaces.IProgress
import net.mikaelzero.mojito.loader.InstanceLoader

class JavaPostSingleImageConvertProgressLoader: InstanceLoader<IProgress> {

    override fun providerInstance(): IProgress {
        return DefaultPercentProgress()
    }

}
