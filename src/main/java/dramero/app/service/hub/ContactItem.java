/*
 * Serializable, mutable holder for one hub contact: account link, JID, name and display name,
 * unread count, last message, status text, avatar bytes, type and list position. Instances travel
 * between the query helpers and the queued tasks of this package. toString returns the raw name,
 * which is what the debug log lines print.
 */
package dramero.app.service.hub;

import java.io.Serializable;

public final class ContactItem implements Serializable {
    /**
     * id has a setter but no getter in this class, so nothing here reads it back.
     */
    private long id;
    private String jid;
    private String name;
    private int unreadCount;
    private long accountId;
    private String lastMessage;
    /**
     * statusText is likewise only written through this class.
     */
    private String statusText;
    /**
     * The avatar array is stored and returned as the same reference, so a change made through
     * either side is seen by both.
     */
    private byte[] avatar;
    private ContactType type;
    /**
     * displayName is kept apart from name; ConversationEventListener matches presence against
     * name, not displayName.
     */
    private String displayName;

    private int position;

    public final void setId(long id) {
        this.id = id;
    }

    public final long getAccountId() {
        return accountId;
    }

    public final void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public final String getJid() {
        return jid;
    }

    public final void setJid(String jid) {
        this.jid = jid;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public final byte[] getAvatar() {
        return avatar;
    }

    public final void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public final ContactType getType() {
        return type;
    }

    public final void setType(ContactType type) {
        this.type = type;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final String toString() {
        return name;
    }
}
