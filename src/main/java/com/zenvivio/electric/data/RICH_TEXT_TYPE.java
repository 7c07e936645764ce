/*
 * Integer codes for rich-text document types; the four values are not consecutive.
 */
package com.zenvivio.electric.data;

public interface RICH_TEXT_TYPE {

    int  RICH_TEXT_ZHUCE=1 ;
    int  RICH_TEXT_YINSI=4 ;
    int  RICH_TEXT_FUWU=5 ;

    int  RICH_TEXT_AGREEMENT=7 ;
}
