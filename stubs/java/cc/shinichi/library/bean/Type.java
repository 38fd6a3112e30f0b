/*
 * Stand-in for ImagePreview's Type (cc.shinichi.library.bean; the library is not served here).
 */
package cc.shinichi.library.bean;

public enum Type {
    IMAGE,
    VIDEO
}
