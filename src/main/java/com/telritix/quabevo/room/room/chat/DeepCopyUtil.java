/*
 * Copies an object by serializing it into an in-memory byte array and reading a new instance back
 * from those bytes, so the copy shares no reachable objects with the source.
 */
package com.telritix.quabevo.room.room.chat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopyUtil {
    /**
     * The object and everything it references must be Serializable; if not, writeObject throws an
     * IOException, which is printed, and null is returned.
     */
    public static <T> T deepCopy(T object){
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        T obj = null;
        try {
            // Serialize and deserialize to get an independent copy
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);

            bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);
            // Reading back gives an instance of the same class, so the unchecked cast holds; a
            // class that cannot be loaded raises ClassNotFoundException and the result stays null.
            obj = (T) ois.readObject();

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
                if (ois != null)
                    ois.close();
                if (bos != null)
                    bos.close();
                if (bis != null)
                    bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Null means either the input was null or a stream or class-lookup step failed, and the
        // caller cannot tell these cases apart.
        return obj;
    }
}
