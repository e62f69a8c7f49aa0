/*
 * Serializable holder for one voice room template's id, title and content.
 */
package com.telritix.quabevo.room.home.data;

import java.io.Serializable;

/**
 * 语音房语音模板
 */

public class VoiceRecoredTemplateData implements Serializable {
    public String id;
    public String title;
    public String content;//语音房语音模板
}
