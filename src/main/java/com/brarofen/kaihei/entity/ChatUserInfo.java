/*
 * Holds one chat user's profile data; each field has a plain getter and setter, and three nested
 * classes carry bubble, service and guard data. Getters return the stored references as they are,
 * so changing a returned list changes this object's list. ChatUserInfo itself does not implement
 * Serializable, while its three nested classes do. toString prints most fields but leaves out
 * platforms, isupdate, viplevel, time and vipuid.
 */
package com.brarofen.kaihei.entity;

import java.io.Serializable;
import java.util.List;

public class ChatUserInfo {

    /**
     * An int, so 0 is both the unset value and a valid number; getUidStr gives its text form.
     */
    private int uid;
    /**
     * nickname and name are separate fields, each with its own accessors, and both are printed by
     * toString.
     */
    private String nickname;
    private String name;
    private int age;
    private int sex;
    private int vip;
    private String vipicon;
    private int online; //在线状态
    private String avatar;
    private String city;
    private String medal;
    /**
     * Kept as a String, unlike the int flags around it, so compare it with equals, not ==.
     */
    private String platforms = "4"; //平台标识，默认4
    private int isupdate = -1;   // 是否要更新信息
    private int viplevel;
    private int teacher;
    private int ordernum;
    private String color;   //聊天室昵称颜色
    private String sid;   //搜索id
    /**
     * dtid holds only id strings, while services holds full ChatUserSerivce entries that each
     * carry their own dtid.
     */
    private List<String> dtid;  //代练服务id
    private List<ChatUserSerivce> services;
    private String pendant;
    /**
     * Starts at 0; apart from isupdate, it is the only int here with an explicit initializer.
     */
    private int shenfen = 0;
    private List<ChatUserGuard> guard;
    private String time = "";   //邀请时间
    /**
     * bubble_app holds the bubble's images and colors, while bubble is a separate int; toString
     * prints both.
     */
    private BubbleApp bubble_app;
    private int bubble;   //气泡

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Declared between methods but stored like the other fields; toString does not print it.
     */
    private int vipuid;


    public int getVipuid() {
        return vipuid;
    }

    public void setVipuid(int vipuid) {
        this.vipuid = vipuid;
    }

    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }


    public int getBubble() {
        return bubble;
    }

    public void setBubble(int bubble) {
        this.bubble = bubble;
    }

    public BubbleApp getBubble_app() {
        return bubble_app;
    }

    public void setBubble_app(BubbleApp bubble_app) {
        this.bubble_app = bubble_app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    /**
     * Returns the stored list itself, not a copy; null when never set.
     */
    public List<ChatUserGuard> getGuard() {
        return guard;
    }

    public void setGuard(List<ChatUserGuard> guard) {
        this.guard = guard;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public int getShenfen() {
        return shenfen;
    }

    public void setShenfen(int shenfen) {
        this.shenfen = shenfen;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<String> getDtid() {
        return dtid;
    }

    public void setDtid(List<String> dtid) {
        this.dtid = dtid;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Builds the text again on each call; for example, uid 1024 gives "1024" and an unset uid
     * gives "0".
     */
    public String getUidStr() {
        return String.valueOf(uid);
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipicon() {
        return vipicon;
    }

    public void setVipicon(String vipicon) {
        this.vipicon = vipicon;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTeacher() {
        return teacher;
    }

    public void setTeacher(int teacher) {
        this.teacher = teacher;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public List<ChatUserSerivce> getServices() {
        return services;
    }

    public void setServices(List<ChatUserSerivce> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // Lists and nested objects print through their own toString, and null fields print as
        // null; a new field appears here only if it is added to this chain.
        return "ChatUserInfo{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", name='" + name + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", vip=" + vip +
                ", vipicon='" + vipicon + '\'' +
                ", online=" + online +
                ", avatar='" + avatar + '\'' +
                ", city='" + city + '\'' +
                ", medal='" + medal + '\'' +
                ", teacher=" + teacher +
                ", ordernum=" + ordernum +
                ", color='" + color + '\'' +
                ", sid='" + sid + '\'' +
                ", dtid=" + dtid +
                ", services=" + services +
                ", pendant='" + pendant + '\'' +
                ", shenfen=" + shenfen +
                ", guard=" + guard +
                ", bubble_app=" + bubble_app +
                ", bubble=" + bubble +
                '}';
    }

    /**
     * Serializable holder for bubble artwork: the bg, bgpc and bg2x strings, the pc width, height
     * and color, a text color and two icon lists.
     */
    public static class BubbleApp implements Serializable {
        private int id;
        private String bg;
        private String bgpc;
        private String bg2x;
        private int bgpc_width;
        private String text_color;
        private int bgpc_height;
        private String bgpc_color;
        private List<String> icon;
        private List<String> icon_pc;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBg2x() {
            return bg2x;
        }

        public void setBg2x(String bg2x) {
            this.bg2x = bg2x;
        }

        public String getBgpc() {
            return bgpc;
        }

        public void setBgpc(String bgpc) {
            this.bgpc = bgpc;
        }

        public int getBgpc_width() {
            return bgpc_width;
        }

        public void setBgpc_width(int bgpc_width) {
            this.bgpc_width = bgpc_width;
        }

        public int getBgpc_height() {
            return bgpc_height;
        }

        public void setBgpc_height(int bgpc_height) {
            this.bgpc_height = bgpc_height;
        }

        public String getBgpc_color() {
            return bgpc_color;
        }

        public void setBgpc_color(String bgpc_color) {
            this.bgpc_color = bgpc_color;
        }

        public List<String> getIcon_pc() {
            return icon_pc;
        }

        public void setIcon_pc(List<String> icon_pc) {
            this.icon_pc = icon_pc;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }


        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public List<String> getIcon() {
            return icon;
        }

        public void setIcon(List<String> icon) {
            this.icon = icon;
        }

        @Override
        public String toString() {
            // Prints only bg and icon, so the id, the pc sizes and the colors never show in
            // ChatUserInfo.toString output.
            return "BubbleApp{" +
                    "bg='" + bg + '\'' +
                    ", icon=" + icon +
                    '}';
        }
    }

    /**
     * Serializable entry for one service: its dtid, title, grading and sid, a float price and a
     * unit string.
     */
    public static class ChatUserSerivce implements Serializable {
        private String dtid;
        private String title;
        private String grading;
        private String sid;
        /**
         * A float keeps about seven significant digits, so a price such as 0.1 is stored only
         * approximately.
         */
        private float price;
        private String unit;

        public String getDtid() {
            return dtid;
        }

        public void setDtid(String dtid) {
            this.dtid = dtid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGrading() {
            return grading;
        }

        public void setGrading(String grading) {
            this.grading = grading;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


        @Override
        public String toString() {
            return "ChatUserSerivce{" +
                    "dtid='" + dtid + '\'' +
                    ", title='" + title + '\'' +
                    ", grading='" + grading + '\'' +
                    ", sid='" + sid + '\'' +
                    ", price=" + price +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }


    /**
     * Serializable guard record: a host uid, a cid and a list of TypeidsBean entries.
     */
    public static class ChatUserGuard implements Serializable {

        private int hostuid;
        private int cid;
        private List<TypeidsBean> typeids;

        public int getHostuid() {
            return hostuid;
        }

        public void setHostuid(int hostuid) {
            this.hostuid = hostuid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public List<TypeidsBean> getTypeids() {
            return typeids;
        }

        public void setTypeids(List<TypeidsBean> typeids) {
            this.typeids = typeids;
        }

        @Override
        public String toString() {
            // typeids prints through TypeidsBean, which has no toString of its own, so each entry
            // shows as its class name and hash code.
            return "ChatUserGuard{" +
                    "hostuid=" + hostuid +
                    ", cid=" + cid +
                    ", typeids=" + typeids +
                    '}';
        }

        /**
         * Holds eday, pic and typeid; eday is kept as a String and is not parsed here.
         */
        public static class TypeidsBean implements Serializable {

            private String eday;
            private String pic;
            private int typeid;

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getEday() {
                return eday;
            }

            public void setEday(String eday) {
                this.eday = eday;
            }
        }
    }
}
