package ui.whiteboard

/** What a one-finger gesture on the page does. */
enum class DrawTool { Pen, Eraser }
