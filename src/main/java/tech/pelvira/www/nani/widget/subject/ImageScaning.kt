/*
 * Declares ImageScaning, an ImagePreview subclass that adds no members of its own.
 */
package tech.pelvira.www.nani.widget.subject

import cc.shinichi.library.ImagePreview

class ImageScaning : ImagePreview()
