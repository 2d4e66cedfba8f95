// A plain stand-in for FullStory's FSDispatchDraw marker interface (view groups whose drawing its
// recorder may take over).
package com.fullstory.instrumentation;

public interface FSDispatchDraw {
}
