package com.galrozo.wildanimal;

/**
 * The event map that Unity fills for unityLogEvent; MainActivity hands out a new one per call.
 */
public class LogEventMap {
}
