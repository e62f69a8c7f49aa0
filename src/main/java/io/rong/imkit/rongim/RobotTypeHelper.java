/*
 * Maps a robot type code "0" to "4" to the letters A to E, with or without a trailing underscore;
 * null or any other code gives "". The no-argument versions read the static robotType field.
 */
package io.rong.imkit.rongim;

public class RobotTypeHelper {
    /**
     * Shared static state, null until a caller assigns it; a null value yields "" from both
     * getters.
     */
    public static String robotType = null;
    public static String extendType = null;

    public static String getRobotType() {
        return getRobotType(robotType);
    }

    /**
     * For example "2" gives "C_", while "7" or null gives "".
     */
    public static String getRobotType(String type) {
        if(type == null){
            return "";
        }else {
            switch (type) {
                case "0":
                    return "A_";
                case "1":
                    return "B_";
                case "2":
                    return "C_";
                case "3":
                    return "D_";
                case "4":
                    return "E_";
                default:
                    return "";
            }
        }
    }

    public static String getRobotTypeUn_(String type) {
        if(type == null){
            return "";
        }else {
            switch (type) {
                case "0":
                    return "A";
                case "1":
                    return "B";
                case "2":
                    return "C";
                case "3":
                    return "D";
                case "4":
                    return "E";
                default:
                    return "";
            }
        }
    }

    public static String getRobotTypeUn_() {
        return getRobotTypeUn_(robotType);
    }


}
