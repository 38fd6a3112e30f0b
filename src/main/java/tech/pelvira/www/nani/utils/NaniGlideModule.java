package tech.pelvira.www.nani.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module: Glide's annotation processor makes {@code GlideApp} from it. */
@GlideModule
public final class NaniGlideModule extends AppGlideModule {
}
