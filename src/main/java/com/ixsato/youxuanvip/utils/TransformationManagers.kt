package com.ixsato.youxuanvip.utils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object TransformationManagers {
    fun round(radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) =
            RoundedCornersTransformation(radius, margin, cornerType)
}
