package unnamed;

/** A span that marks text to be deleted as one glyph. */
public class GlyphSpan {
}
