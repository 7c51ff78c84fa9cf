/*
 * Serializable data holder for one feed entry that mixes article fields (URLs, ids, dates,
 * category, summary, author, thumbnail) with post fields (content, images, video, replies, praise
 * count, topic group, a forwarded entry). Apart from getCategoryDrawableID, every method reads or
 * writes a single field with no checks or copying, so lists come back as the same instances that
 * were set. Boxed fields stay null and primitive fields stay zero until set. getCategoryDrawableID
 * turns the category id into a drawable resource.
 */
package com.garrivio.app.model;

import com.garrivio.app.R;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageImageModel;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoItem implements Serializable {
    /**
     * 栏目类型
     */
    public static final int ARTICLE_CATEGORY_ID_NEWS = 1;
    /**
     * Only NEWS has its own case in getCategoryDrawableID, so INFO and GUIDE go through the
     * default branch, like any other value.
     */
    public static final int ARTICLE_CATEGORY_ID_INFO = 2;
    public static final int ARTICLE_CATEGORY_ID_GUIDE = 3;

    private String ArticleUrl;
    private String ArticleWebPageUrl;// 文章地址
    /**
     * ArticleID is an Integer and is null when unset, while the separate int id below reads 0; the
     * two are independent and neither setter touches the other.
     */
    private Integer ArticleID;
    private String PublishDate;
    private String EstateName;
    private Integer ArticleCategoryID;
    private String title;
    private String ArticleCategoryName;
    private String Source;
    private String Summary;
    private String Author;
    private String ThumbnailImage;
    /**
     * Java serialization of this object also serializes user, groups, the lists and forward, so
     * every non-null object held there must itself be serializable.
     */
    private UserInfoModel user;

    private String content;
    private List<MessageImageModel> images;// 图片信息
    private List<MessageImageModel> video;

    /**
     * createtime is a primitive long, so an entry that never had it set reports 0 rather than
     * null.
     */
    private long createtime;
    private int id;
    private List<MessageCommentModel> reply;// 评论信息
    private String categoryname; // 分类名称
    private String categorylogo;

    /**
     * video_url and contentList are public with no getter or setter, so callers use these fields
     * directly, unlike every other field here.
     */
    public String video_url;// 视频
    private int praisecount;// 点赞数
    /**
     * Praise state is kept as a String, not a boolean, so callers compare its text; null means it
     * was never set.
     */
    private String ispraise;
    private String cateid;

    private TopicInfo groups;// 圈子内容
    /**
     * forward holds another ArticleInfoItem, so a forwarded entry nests a full entry of the same
     * type; code walking it should stop at null, and Java serialization writes the whole nested
     * chain along with this object.
     */
    private ArticleInfoItem forward;// 转发对象
    public List<ShareModle> contentList;

    public String getArticleUrl() {
        return ArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        ArticleUrl = articleUrl;
    }

    public String getArticleWebPageUrl() {
        return ArticleWebPageUrl;
    }

    public void setArticleWebPageUrl(String articleWebPageUrl) {
        ArticleWebPageUrl = articleWebPageUrl;
    }

    public Integer getArticleID() {
        return ArticleID;
    }

    public void setArticleID(Integer articleID) {
        ArticleID = articleID;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getEstateName() {
        return EstateName;
    }

    public void setEstateName(String EstateName) {
        this.EstateName = EstateName;
    }

    public Integer getArticleCategoryID() {
        return ArticleCategoryID;
    }

    public void setArticleCategoryID(Integer ArticleCategoryID) {
        this.ArticleCategoryID = ArticleCategoryID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String Title) {
        this.title = Title;
    }

    public String getArticleCategoryName() {
        return ArticleCategoryName;
    }

    public void setArticleCategoryName(String ArticleCategoryName) {
        this.ArticleCategoryName = ArticleCategoryName;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getThumbnailImage() {
        return ThumbnailImage;
    }

    public void setThumbnailImage(String ThumbnailImage) {
        this.ThumbnailImage = ThumbnailImage;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }

    /**
     * A null category id gives the default icon without reaching the switch. All ids, known or
     * not, now give R.drawable.icon_news.
     */
    public int getCategoryDrawableID() {
        int resID;
        // Switching on a null Integer would unbox it and throw NullPointerException, which is why
        // this test must run before the switch.
        if (getArticleCategoryID() == null) {
            return R.drawable.icon_news;
        }
        // Example: an id of 1 matches ARTICLE_CATEGORY_ID_NEWS, while an id of 2 or 99 goes to
        // default; both branches assign R.drawable.icon_news to resID.
        switch (getArticleCategoryID()) {
            case ARTICLE_CATEGORY_ID_NEWS:
                resID = R.drawable.icon_news;
                break;
            default:
                resID = R.drawable.icon_news;
                break;
        }
        return resID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MessageImageModel> getImages() {
        return images;
    }

    public void setImages(List<MessageImageModel> images) {
        this.images = images;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<MessageCommentModel> getReply() {
        return reply;
    }

    public void setReply(List<MessageCommentModel> reply) {
        this.reply = reply;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public TopicInfo getGroups() {
        return groups;
    }

    public void setGroups(TopicInfo groups) {
        this.groups = groups;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public List<MessageImageModel> getVideo() {
        return video;
    }

    public void setVideo(List<MessageImageModel> video) {
        this.video = video;
    }

    public ArticleInfoItem getForward() {
        return forward;
    }

    public void setForward(ArticleInfoItem forward) {
        this.forward = forward;
    }

    public String getCategorylogo() {
        return categorylogo;
    }

    public void setCategorylogo(String categorylogo) {
        this.categorylogo = categorylogo;
    }
}
