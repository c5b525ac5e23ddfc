/*
 * Builds a chapter PlayerDto for a level by reading the serialized file named chapter_<level> and
 * parsing it into a Chapter. Its blocks are copied into the dto with z forced to be non-positive.
 * Returns null when the file is missing or empty.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chapter.Chapter;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.view.config.Config;

/**
 * 章节地图工具类.
 */
public class ChapterUtil {

    public static PlayerDto loadChapter(int level) {
        PlayerDto dto = new PlayerDto();
        dto.isChapter = true;
        dto.setName("" + level);
        dto.setLevel(level);

        FileHandle fileHandle = Gdx.files.internal("xml_local/chapter_" + level);
        // In test configuration the file is read from local storage instead of the packaged
        // internal files.
        if (Config.test) {
            fileHandle = Gdx.files.local("xml_local/chapter_" + level);
        }
        if (fileHandle == null || !fileHandle.exists()) {
            return null;
        }
        byte[] bytes = fileHandle.readBytes();
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // If parsing yields null or no block list, the dto is still returned, only without blocks.
        Chapter chapter = ProtoUtil.parseObject(bytes, Chapter.class);
        if (chapter != null && chapter.blocks != null) {
            for (Block b : chapter.blocks) {
                if (b == null) {
                    continue;
                }
                // Both 3 and -3 become -3, which keeps blocks on the negative z side that
                // isOkPoint requires outside test mode.
                b.point.z = -Math.abs(b.point.z);
                dto.addBlock(b);
            }
        }
        return dto;
    }

}
