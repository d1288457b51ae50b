/*
 * Mutable width and height, both 0 at first, which fitAspect shrinks in place to a target ratio.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class Size
{
    int width = 0;
    int height = 0;
}
