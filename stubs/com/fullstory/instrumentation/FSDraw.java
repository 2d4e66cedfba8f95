// A plain stand-in for FullStory's FSDraw marker interface (drawables its recorder may draw).
package com.fullstory.instrumentation;

public interface FSDraw {
}
