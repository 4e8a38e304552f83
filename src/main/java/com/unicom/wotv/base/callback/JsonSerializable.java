package com.unicom.wotv.base.callback;

/**
 * Callers must handle the IllegalAccessException that toJSON declares.
 */
public interface JsonSerializable {
    /**
     * 将持久化类的数据，序列化为Json格式的String
     *
     * @return Json格式的String表示
     * @throws IllegalAccessException
     */
    public String toJSON() throws IllegalAccessException;
}
