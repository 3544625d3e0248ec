/*
 * Persisted device record keyed by its mac string, linked to separately stored attribute, type,
 * version, location and status rows that ORMLite creates and reloads along with it. Almost every
 * helper classifies the device by comparing type.typeIdentifier against the seven identifier
 * constants, so type must be loaded before they are called. Sub-devices share a base mac with a
 * suffix of the form _1-n. getMac, getSubNo, isSubDev and getMacSubNo split that suffix apart,
 * while equals and hashCode use the full mac.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.galdarix.starbox.lib.uhomelib.utils.RoomUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备对象
 */
@DatabaseTable
public class Device implements Serializable {

    /** 设备大类，由 getRealType 返回 */
    public static final int BIG_TYPE_AC = 0,
            BIG_TYPE_MAGIC_CUBE = 1,
            BIG_TYPE_MAGIC_PURIFIER_CUBE = 2,
            BIG_TYPE_FRESH_AIR = 3;

    /** Star Box complax code */
    public static final String TYPE_COMPLEX_STAR_BOX = "111c1200240008100d8101504018030000000000000000000000000000000000";

    /** 商用多联机 */
    public static final String TYPE_COMPLEX_BIZ_AC_1 = "01c12002400081034080000000100000";
    /** 商用单元机|家用空调 */
    public static final String TYPE_BIZ_AC_0 = "00000000000000008080000000041410";
    /** 新风机 */
    public static final String TYPE_BIZ_FRESH_AIR_0 = "111c1200240008100d8101504018000000000000000000000000000000000000";
    /** 全热交换器 */
    public static final String TYPE_BIZ_FRESH_AIR_1 = "111c1200240008100d8101504018004500000000000000000000000000000000";

    /** 空气魔方 */
    public static final String TYPE_AIR_MAGIC_CUBE = "111c120024000810330200118999990000000000000000000000000000000000";
    /** 净化魔方 */
    public static final String TYPE_AIR_PURIFIER = "111c120024000810210100118999960000000000000000000000000000000000";

    /**
     * Category keys returned by getCategoryKey: the star box and both AC identifiers share the AC
     * key, while both cubes and both fresh-air identifiers share the Purifier key.
     */
    public static final String CATEGORY_DEVICE_AC = "AC";
    public static final String CATEGORY_DEVICE_Purifier = "Purifier";

    /**
     * Sentinel that getSubNo returns for a mac with no underscore; isSubDev compares against it,
     * so a parsed sub number of -1000 would count as not a sub-device.
     */
    public static final int NONE_SUB_NO = -1000;

    /**
     * 设备ID
     */
    @DatabaseField
    public String id;

    /** 子设备的 mac 构造方式为mac_1-subNo */
    @DatabaseField(id = true)
    public String mac;

    /**
     * 设备名称
     */
    @DatabaseField
    public String name;

    /**
     * 房间名称
     */
    @DatabaseField
    public String roomId;

    /**
     * 设备属性
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public DeviceAttribute attrs;


    /**
     * 类型信息
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public DeviceType type;

    /**
     * 版本信息
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public DeviceVersion version;

    /**
     * 地址信息
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public DeviceLocation location;

    /**
     * 设备状态信息
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public DeviceStatus status;

    /** * 当前用户 */
    @DatabaseField
    public transient String username;

    /** * 判断是否后台保存房间 */
    @DatabaseField
    public transient boolean isRoomNeedSync = false;

    /** 是否复合设备 */
    private transient boolean complexDevice;

    /** 真实的类型 */
    private transient int realType;

    /**
     * Keeps only the text before the first underscore, so "A1B2_1-3" gives "A1B2"; a mac with no
     * underscore is returned unchanged, and a null mac throws NullPointerException.
     */
    public String getMac() {
        String macString_ = this.mac;
        if (this.mac.contains("_"))
            macString_ = this.mac.split("_")[0];

        return macString_;
    }

    /**
     * Identity rests only on the full mac, the table's primary key, so a sub-device and its parent
     * are different devices; the other object's mac must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Device)) {
            return false;
        }

        Device md = (Device) o;

        return md.mac.equals(this.mac);
    }

    /**
     * Hashes the same mac that equals compares, keeping the two consistent, and maps a null mac to
     * 0.
     */
    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    /**
     * Takes the part after the first underscore and then the part after its dash: "A1B2_1-3" gives
     * "1-3", then "3", so the result is 3. A suffix with no dash throws
     * ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
     */
    public int getSubNo() {
        return mac.contains("_") ? Integer.parseInt(mac.split("_")[1].split("-")[1]) : NONE_SUB_NO;
    }

    /**
     * Rebuilds the key from the base mac and sub number with a fixed "_1-" middle, so "A1B2_2-5"
     * comes back as "A1B2_1-5"; plain devices return only the base mac.
     */
    public String getMacSubNo() {
        return isSubDev() ? (getMac() + "_1-" + getSubNo()) : getMac();
    }

    /**
     * Dereferences type, so a Device whose type is null throws here and in every classifier below.
     */
    public String getTypeId() {
        return type.typeIdentifier;
    }

    /**
     * True when the mac has an underscore and its parsed sub number is not -1000; it throws the
     * same exceptions as getSubNo.
     */
    public boolean isSubDev() {
        return NONE_SUB_NO != getSubNo();
    }

    /** 星盒设备返回房间名称 */
    public String getRoomId() {
        // Only the star box passes its stored roomId through RoomUtils.getNameById; every other
        // type returns roomId unchanged.
        if (getTypeId().equals(TYPE_COMPLEX_STAR_BOX)) {
            return RoomUtils.getNameById(roomId);
        }
        return roomId;
    }

    /**
     * The star box counts as AC here. An identifier outside the seven constants yields -1, which
     * matches no BIG_TYPE_ value.
     */
    public int getRealType() {
        if (TYPE_BIZ_AC_0.equals(type.typeIdentifier) || TYPE_COMPLEX_BIZ_AC_1.equals(type.typeIdentifier)|| TYPE_COMPLEX_STAR_BOX.equals(type.typeIdentifier))
            return BIG_TYPE_AC;
        else if (TYPE_BIZ_FRESH_AIR_0.equals(type.typeIdentifier) || TYPE_BIZ_FRESH_AIR_1.equals(type.typeIdentifier))
            return BIG_TYPE_FRESH_AIR;
        else if (TYPE_AIR_MAGIC_CUBE.equals(type.typeIdentifier))
            return BIG_TYPE_MAGIC_CUBE;
        else if (TYPE_AIR_PURIFIER.equals(type.typeIdentifier))
            return BIG_TYPE_MAGIC_PURIFIER_CUBE;
        else
            return -1;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id='" + id + '\'' +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", roomId='" + roomId + '\'' +
                ", attrs=" + attrs +
                ", type=" + type +
                ", version=" + version +
                ", location=" + location +
                ", status=" + status +
                ", username='" + username + '\'' +
                '}';
    }

    /**
     * True for the star box, both fresh-air identifiers and the multi-split AC; the unit AC, both
     * cubes and any unknown identifier give false.
     */
    public boolean isComplexDevice() {
        if (TYPE_COMPLEX_STAR_BOX.equals(type.typeIdentifier) || TYPE_BIZ_FRESH_AIR_0.equals(type.typeIdentifier)
                || TYPE_BIZ_FRESH_AIR_1.equals(type.typeIdentifier) || TYPE_COMPLEX_BIZ_AC_1.equals(type.typeIdentifier)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A switch on a null String throws NullPointerException instead of reaching default; an
     * unmatched non-null identifier gets the unknown-device label.
     */
    public String getProductName() {
        switch (type.typeIdentifier) {
            case TYPE_COMPLEX_STAR_BOX:
                return "星盒";
            case TYPE_AIR_MAGIC_CUBE:
                return "空气魔方";
            case TYPE_AIR_PURIFIER:
                return "净化魔方";
            case TYPE_BIZ_FRESH_AIR_0:
                return "新风机";
            case TYPE_BIZ_FRESH_AIR_1:
                return "全热交换器";
            case TYPE_COMPLEX_BIZ_AC_1:
                return "商用多联机";
            case TYPE_BIZ_AC_0:
                return "商用单元机|家用空调";
            default:
                return "未知设备类型";
        }
    }

    /**
     * Unlike getProductName, folds both AC identifiers into one label and returns an empty string
     * for unknown identifiers; a null identifier throws in the switch.
     */
    public String getTypeName() {
        String typeName_ = "";
        switch (type.typeIdentifier) {
            case TYPE_COMPLEX_STAR_BOX:
                typeName_ = "星盒";
                break;
            case TYPE_AIR_MAGIC_CUBE:
                typeName_ = "空气魔方";
                break;
            case TYPE_AIR_PURIFIER:
                typeName_ = "净化魔方";
                break;
            case TYPE_BIZ_FRESH_AIR_0:
                typeName_ = "新风机";
                break;
            case TYPE_BIZ_FRESH_AIR_1:
                typeName_ = "全热交换器";
                break;
            case TYPE_COMPLEX_BIZ_AC_1:
            case TYPE_BIZ_AC_0:
                typeName_ = "空调";
                break;
            default:
                break;
        }

        return typeName_;
    }

    /**
     * Identifiers outside the seven constants give an empty string. Because equals is called on
     * the constants, a null identifier also falls through to empty, but type itself must be set.
     */
    public String getCategoryKey() {
        String categoryKeyValue_ = "";

        if (TYPE_COMPLEX_BIZ_AC_1.equals(type.typeIdentifier) || TYPE_COMPLEX_STAR_BOX.equals(type.typeIdentifier) || TYPE_BIZ_AC_0.equals(type.typeIdentifier)) {
            categoryKeyValue_ = CATEGORY_DEVICE_AC;
        } else if (TYPE_AIR_MAGIC_CUBE.equals(type.typeIdentifier) || TYPE_AIR_PURIFIER.equals(type.typeIdentifier)
                || TYPE_BIZ_FRESH_AIR_0.equals(type.typeIdentifier) || TYPE_BIZ_FRESH_AIR_1.equals(type.typeIdentifier)) {
            categoryKeyValue_ = CATEGORY_DEVICE_Purifier;
        }

        return categoryKeyValue_;
    }

    /**
     * Checks against the same seven identifiers the classifiers recognise; calling equals on the
     * constants makes a null argument return false.
     */
    public static boolean isValidDevice(String typeIdentifier) {
        return TYPE_COMPLEX_STAR_BOX.equals(typeIdentifier) ||

                TYPE_BIZ_AC_0.equals(typeIdentifier) ||
                TYPE_COMPLEX_BIZ_AC_1.equals(typeIdentifier) ||

                TYPE_AIR_MAGIC_CUBE.equals(typeIdentifier) ||
                TYPE_AIR_PURIFIER.equals(typeIdentifier) ||
                TYPE_BIZ_FRESH_AIR_0.equals(typeIdentifier) ||
                TYPE_BIZ_FRESH_AIR_1.equals(typeIdentifier);
    }

}
