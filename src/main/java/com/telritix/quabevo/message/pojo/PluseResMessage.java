/*
 * Empty serializable class whose instances carry no data beyond their type.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class PluseResMessage implements Serializable {
}
