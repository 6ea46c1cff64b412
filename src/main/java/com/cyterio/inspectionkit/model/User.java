/*
 * Describes the signed-in member both as a plain bean filled from the server's answers and as a
 * Room entity stored in table user. Every field except gender and avatarUrl becomes a column, the
 * nested Permissions spreads into columns prefixed "permissions_", and the string id is the
 * primary key. Fields are private, each reached through its getter and, for the stored ones, a
 * setter.
 */
package com.cyterio.inspectionkit.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The signed-in member as the server sends it (login and profile), kept by UserCache. It is also
 * the row of the accounts used on this device (CarDB, table user), newest id first.
 */
@Entity(tableName = "user")
public class User {
    /**
     * Never null and empty by default, so a row always has a key; every User saved without setting
     * id shares the same key, the empty string.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    private String memberId;
    /**
     * A boxed Integer, like storeId and orgId below, so an absent value stays null and its column
     * accepts NULL, unlike the primitive flags.
     */
    private Integer userId;
    private String uid;
    private Integer storeId;
    private Integer orgId;
    private String name;
    private String nick;
    private String userName;
    @ColumnInfo(name = "login_username") // SQLite names are case-blind: userName holds "username"
    private String username;
    private String mobile;
    private String email;
    private String avatar;
    /** 1 male, anything else female; not stored. */
    @Ignore
    private int gender;
    /** The avatar's full address when the server sends one beside avatar; not stored. */
    @Ignore
    private String avatarUrl;
    /** Comma-separated role keys, e.g. "manager,server". */
    private String role;
    private String roleName;
    private String jobTitle;
    private String remark;
    private String storeName;
    /**
     * Primitive booleans read false until set, and their columns are NOT NULL. The setters drop
     * the is prefix, as with isManager and setManager.
     */
    private boolean isManager;
    private boolean isSever;
    private boolean isTechnician;
    private boolean isOrgRootUser;
    private boolean enabled;
    /**
     * Room fills Permissions from the prefixed columns, such as permissions_dialCustomer. When all
     * of them are null in a row, Room leaves permissions null, so getPermissions may return null.
     */
    @Embedded(prefix = "permissions_")
    private Permissions permissions;

    /** What the member may do beyond the role, e.g. call and copy customers' numbers. */
    public static class Permissions {
        /**
         * A boxed Boolean, so null, meaning no value was given, stays apart from false.
         */
        private Boolean dialCustomer;

        public Boolean getDialCustomer() {
            return dialCustomer;
        }

        public void setDialCustomer(Boolean dialCustomer) {
            this.dialCustomer = dialCustomer;
        }
    }

    /**
     * Marked non-null to match the key column; setId carries the same contract.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * avatarUrl and gender have no setter, so only code inside this class or a reflective reader
     * can give them a value, and Room never stores them.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isSever() {
        return isSever;
    }

    public void setSever(boolean sever) {
        isSever = sever;
    }

    public boolean isTechnician() {
        return isTechnician;
    }

    public void setTechnician(boolean technician) {
        isTechnician = technician;
    }

    public boolean isOrgRootUser() {
        return isOrgRootUser;
    }

    public void setOrgRootUser(boolean orgRootUser) {
        isOrgRootUser = orgRootUser;
    }

    /**
     * Named getEnabled, unlike the is-prefixed getters of the other flags.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }
}
