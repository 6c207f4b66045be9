/*
 * Matisse filter that rejects GIFs smaller than a minimum width and height or larger than a byte
 * limit, decoding only the image bounds.
 */
package com.bralavik.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {
    override fun constraintTypes(): Set<MimeType> = setOf(MimeType.GIF)

    override fun filter(context: Context, item: Item): IncapableCause? {
        // Items of other types pass, as needFiltering reports them as not needing a check.
        if (!needFiltering(context, item)) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // If the stream cannot be opened, the bounds stay 0, so the item is rejected whenever a
        // minimum is positive.
        context.contentResolver.openInputStream(item.contentUri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // The limit is divided by K twice, so 5 * K * K prints as 5.
            return IncapableCause("动图需不小于${minWidth}x${minHeight}，且不大于${maxSize / Filter.K / Filter.K}M")
        }
        return null
    }
}
