package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.vo.ResponsHeader;

/**
 * The reply header as BaseJsonParser reads it; the same header old callers hold as ResponsHeader.
 */
public class BaseResponse extends ResponsHeader {
}
