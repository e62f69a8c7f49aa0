package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class RoomAnchorSkillMsg implements Serializable {
}
