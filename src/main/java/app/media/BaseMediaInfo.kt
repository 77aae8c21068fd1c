package app.media

class BaseMediaInfo : Cloneable {
    // 歌曲Id
    var mediaId = ""

    // 歌曲标题
    var title: String? = null

    // 歌曲歌手
    var artist: String? = null

    // 歌曲所属专辑
    var album: String? = null

    // 歌曲时长
    var duration: Long = 0

    var extras: Map<String, String>? = null

    public override fun clone(): Any {
        var superClone: Any? = null
        try {
            superClone = super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        if (superClone == null) {
            throw NullPointerException()
        }
        return superClone
    }

    override fun equals(other: Any?): Boolean {
        return other is BaseMediaInfo
                && other.mediaId == this.mediaId
                && other.title == this.title
    }

    override fun hashCode(): Int {
        var result = mediaId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BaseMediaInfo{" +
                "mediaId='" + mediaId + '\'' +
                '}'
    }
}
