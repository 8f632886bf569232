// Plain stand-in for the Tencent LiteAV SDK's player config: holds nothing.
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
