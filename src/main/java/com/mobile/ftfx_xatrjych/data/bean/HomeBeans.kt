package com.mobile.ftfx_xatrjych.data.bean

import com.mobile.ftfx_xatrjych.enity.Badge

/**
 * A home page component. type: "search", "banner", "ad", "video_list" or "video_drag_list".
 * datas is the list query of a video list, rows its loaded videos, items the banner pages;
 * action/url/target_page_id/photo serve a component shown as an ad. isFlag marks a banner
 * already set up.
 */
data class ComponentX(
    var id: Int = 0,
    var type: String = "",
    var title: String = "",
    var action: String = "",
    var url: String = "",
    var target_page_id: String = "",
    var photo: String = "",
    var styles: StylesTv = StylesTv(),
    var datas: DataTv? = DataTv(),
    var rows: List<VideoBean> = listOf(),
    var items: List<Item> = listOf(),
    var isFlag: Boolean = false
)

/** A component of a page as a video carries it. */
data class ComponentTv(
    var id: Int = 0,
    var type: String = "",
    var title: String = "",
    var styles: StylesTv = StylesTv(),
    var datas: DataTv = DataTv()
)

/**
 * A component's look: more shows the "more" link; cells columns, rows rows and ratio the
 * cover's width/height of a video list, badge its cover labels; defaultText, type and
 * btnGroup belong to the search bar.
 */
data class StylesTv(
    var more: Boolean = false,
    var cells: Int = 0,
    var rows: Int = 0,
    var ratio: Float = 1.7777778f,
    var badge: List<Badge> = listOf(),
    var defaultText: String? = null,
    var type: String = "",
    var btnGroup: List<BtnGroup> = listOf()
)

/** A search bar button: type "FILTER", "DOWNLOAD" or "HISTORY"; photo its icon when defaultIcon. */
data class BtnGroup(
    var type: String = "",
    var defaultIcon: Boolean = false,
    var photo: String = ""
)

/** A banner page; a photoType "VIDEO" page takes its cover and title from cmsImg. */
data class Item(
    var id: Int = 0,
    var title: String = "",
    var photo: String = "",
    var photoType: String = "",
    var action: String = "",
    var url: String = "",
    var targetPageId: String = "",
    var cmsImg: CmsImg = CmsImg()
)

/** The video cover of a banner page. */
data class CmsImg(
    var picUrl: String = "",
    var title: String = "",
    var useTitle: Boolean = false
)
