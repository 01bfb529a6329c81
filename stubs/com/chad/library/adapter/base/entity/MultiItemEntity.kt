// Stand-in for BRVAH 2.x MultiItemEntity: an item that tells the adapter its view type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
