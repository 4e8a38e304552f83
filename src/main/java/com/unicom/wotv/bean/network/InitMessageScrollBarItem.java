/*
 * Holds one scroll-bar notice: its message text, an image address, a menu name and the content and
 * column ids it points to.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * One scroll-bar notice of the start-up message. The key "colomnId" keeps the server's spelling.
 */
public class InitMessageScrollBarItem implements Serializable {

    /**
     * Fixed version id for Java serialization of this item; changing it breaks reading of earlier
     * serialized forms.
     */
    private static final long serialVersionUID = 1L;

    private String message;
    private String imageUrl;
    private String menuName;
    private String contentId;
    /**
     * Renaming this field or its accessors would change the key a name-based mapper matches
     * against.
     */
    private String colomnId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getColomnId() {
        return colomnId;
    }

    public void setColomnId(String colomnId) {
        this.colomnId = colomnId;
    }
}
