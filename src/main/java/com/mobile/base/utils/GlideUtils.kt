/*
 * Glide wrappers that load a url into an ImageView, with the request tied to the given context.
 * The placeholder resource shows while loading and again on failure. loadImage also has a Java
 * overload without placeholder, which passes 0.
 */
package com.mobile.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int = 0) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        // circleCropTransform clips the image to a circle before it is shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
            .placeholder(placeholder).error(placeholder).into(imageView)
    }
}
