// Plain stand-in for the Tencent UGC SDK's parts manager: keeps the recorder's parts (path and length).
package com.tencent.ugc;

import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> pathList = new ArrayList<>();
    private final List<Long> durationList = new ArrayList<>();

    void addPart(String path, long duration) {
        pathList.add(path);
        durationList.add(duration);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(pathList);
    }

    public long getDuration() {
        long duration = 0;
        for (long d : durationList) {
            duration += d;
        }
        return duration;
    }

    public void deleteLastPart() {
        if (!pathList.isEmpty()) {
            pathList.remove(pathList.size() - 1);
            durationList.remove(durationList.size() - 1);
        }
    }

    public void deleteAllParts() {
        pathList.clear();
        durationList.clear();
    }
}
