// Stand-in for Fresco (an image library that no registry here serves): its pipeline factory.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

public final class Fresco {
    public static ImagePipelineFactory getImagePipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }
}
