/*
 * Callback that hands its implementer an ArrayList of File objects through getFiles.
 */
package com.ixsato.youxuanvip.face

import java.io.File
import java.util.ArrayList

interface SaveBitmapFace {

   fun getFiles(list:ArrayList<File>)
}
