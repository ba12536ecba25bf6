/*
 * Mutable holder of a game role's server, role, organisation, extra and profession attributes.
 * Every field is public with a default value, and each setter only assigns its field, so writing
 * the field directly has the same effect.
 */
package com.solratec.opencore;

public class ZSRoleInfo {

    ///GameServer
    public String zonename      = "无"  ; //区名       服务器名称
    /**
     * Defaults to 1, unlike the other int ids, which start at 0.
     */
    public int    zoneid        = 1     ; //区id      服务器id
    //Role
    public String rolename      = ""    ; //角色名       角色昵称
    public int    roleid        = 0     ; //角色id       角色id
    public int    rolelevel     = 0     ; //角色等级      角色等级
    public int    vip           = 0     ; //vip等级      vip等级
    /**
     * Kept as a String, not a number, with default "0"; no numeric format is checked.
     */
    public String balance       = "0"   ; //余额/游戏币    货币
    //Party         工会     队伍      家族      战队    公会
    public String partyname     = "无"  ; //固定的组织    当前组织名称
    public int    partyid       = 0     ; //固定的组织id  所加入的组织id
    //Ext
    public String gender        = "无"  ; //性别
    public int    power         = 0     ; //战力
    /**
     * Empty by default; the setter stores any string without checking its format.
     */
    public String rolecreatetime= ""    ; //创建角色的时间

    //多职业
    public int professionroleid  = 0    ; //多职业的角色id
    public String professionrolename  = "无"    ; //多职业的角色名称
    public int professionid  = 0    ; //多职业的职业id
    public String profession  = "无"    ; //多职业的职业名称
    //多通行证
    public int partyroleid  = 0    ; //多通行证的角色id
    public String partyrolename  = "无"    ; //多通行证的角色名称

    /**
     * None of the setters validate or null-check, so passing null stores null in place of the
     * default.
     */
    public void setZonename(String zonename) {
        this.zonename = zonename;
    }
    public void setZoneid(int zoneid) {
        this.zoneid = zoneid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }
    public void setRolelevel(int rolelevel){
        this.rolelevel = rolelevel;
    }
    public void setVip(int vip) {
        this.vip = vip;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }
    public void setPartyid(int partyid){this.partyid = partyid;}

    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setPower(int power) {
        this.power = power;
    }
    public void setRolecreatetime(String rolecreatetime) {
        this.rolecreatetime = rolecreatetime;
    }

    /**
     * The final parameters only stop reassignment inside these setters; callers see no difference.
     */
    public void setProfessionroleid(final int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(final String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setProfessionid(final int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(final String profession) {
        this.profession = profession;
    }

    public void setPartyroleid(final int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPartyrolename(final String partyrolename) {
        this.partyrolename = partyrolename;
    }
}
