/*
 * Holds an ordered receipt template of rows, assigns each row to a logical block, and offers
 * lookups, text output and byte output over it. Construction walks every row's item tree with
 * extractBlock, which strips block markers out of the rows and collects items named BLOCK. A row
 * with no marker inherits the block of the row before it, starting from a DEFAULT block, and is
 * bound to that block through RowBinder. Collected BLOCK items get the block's name appended, and
 * the resulting item names feed blockNames. Because rows are changed in place, withLocale has to
 * restore block bindings after building a second layout over the same rows.
 */
package emv.receipt

import common.RenderSource
import common.RowBinder
import common.TextCodes
import common.TransactionState2
import java.nio.charset.CharacterCodingException
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.Objects

/**
 * An ordered collection of receipt rows and the metadata needed to render it.
 *
 * A [ReceiptLayout] is a list of [ReceiptRow]s associated with a minimum display
 * width and an optional locale used for formatting. Rows can be grouped into
 * logical blocks (such as [storeBlock], [cardBlock], or [aidBlock]) so that the
 * blocks can be matched against transaction states.
 *
 * The companion object exposes three ready-made layouts:
 *
 * - [fullLayout] — complete field listing with a minimum width of 28 characters.
 * - [compactLayout] — an abbreviated form with a minimum width of 24 characters.
 * - [extendedLayout] — a variant of the full listing with a minimum width of 28 characters.
 */
class ReceiptLayout(rows: Collection<ReceiptRow>, minWidth: Int? = null, /** Locale used for formatting, if any. */
    val locale: Locale? = null) : Iterable<ReceiptRow> {

    /** Minimum number of character cells allotted to render a line. */
    val minWidth: Int
    /**
     * Rows in the order given, held after init removed their block markers; every lookup, the
     * numbering, equality and iteration below read this list.
     */
    val rows: List<ReceiptRow>

    /**
     * Names of all named items referenced anywhere in this layout.
     */
    val blockNames: Set<String>
    /**
     * Runs once per layout and changes the rows passed in: markers are removed from their item
     * trees and BLOCK items are renamed. A later layout built from the same row objects therefore
     * finds neither a marker nor an item named exactly BLOCK.
     */
    init {
        // Null and any value under 24 become 24. For example, 20 and null both give 24, while 28
        // stays 28.
        this.minWidth = minWidth?.coerceAtLeast(24) ?: 24
        // Holds the BLOCK items found in the row being processed; it is emptied after each row
        // that filled it.
        val rowRefs = LinkedList<NamedItem>()
        // Maps each block seen to itself, so a marker equal to one met earlier resolves to the
        // instance stored first and rows of one block share a single instance.
        val blocksFound = LinkedHashMap<BlockId, BlockId>()
        // Rows before the first marker fall into this block. Each layout creates its own DEFAULT
        // instance.
        val defaultBlock = BlockId("DEFAULT")
        var lastBlock = defaultBlock
        // Seeded into the map so a later marker equal to DEFAULT resolves to this same instance.
        blocksFound[lastBlock] = lastBlock

        // Extract block markers from the rows and assign each row to the current block
        val rowList = ArrayList<ReceiptRow>(rows.size)
        // Order matters: a row's block depends on the markers in the rows before it.
        for (r in rows) {
            // Removes any block markers from r and returns the first one found, or null. Items
            // named BLOCK inside r are appended to rowRefs along the way.
            val nextBlock = extractBlock(r, rowRefs)
            if (nextBlock != null) {
                // put returns the earlier value for an equal key, so a repeated block reuses the
                // stored instance, while a new block is stored and used as given. When the row had
                // no marker, lastBlock is left unchanged and the row stays in the previous row's
                // block. For markers S, none, A, the rows land in S, S and A.
                lastBlock = blocksFound.put(nextBlock, nextBlock) ?: nextBlock
            }
            // Every row is bound, including rows without a marker, so each row carries the block
            // current at its position.
            RowBinder.bind(r, lastBlock)
            // Only rows that contained BLOCK items need renaming.
            if (!rowRefs.isEmpty()) {
                // For a block named X this gives _X, so an item named BLOCK becomes BLOCK_X.
                val suffix = "_${lastBlock.name}"
                for (ref in rowRefs) {
                    // Suffix BLOCK items with the name of their block, unless already done
                    if (!ref.name.endsWith(suffix)) {
                        // The endsWith check stops a second suffix when the same item object was
                        // collected twice in this row, since the first rename already leaves the
                        // name ending with the suffix.
                        ref.name = ref.name + suffix
                    }
                }
                // Cleared per row so BLOCK items are renamed with their own row's block and never
                // with a later one.
                rowRefs.clear()
            }
            rowList += r
        }
        this.rows = rowList

        // Built only after rows is assigned, because allItems reads rows. The linked set drops
        // duplicate names, keeps first-appearance order, and holds names after the suffixes above
        // were added.
        val uniqueNames = LinkedHashSet<String>()
        for (ref in allItems) {
            uniqueNames += ref.name
        }
        // Wrapped so callers cannot change the name set through this property.
        blockNames = Collections.unmodifiableSet(uniqueNames)
    }

    /** Returns the blocks of this layout's rows that match the [state]. */
    fun blocksFor(state: TransactionState2? = null): Set<BlockId> {
        // The linked set keeps blocks in row order and lists a block once, even when many rows
        // share it.
        val blocks = LinkedHashSet<BlockId>()
        for (r in rows) {
            // A row's block is kept only when its matches accepts state; the default null state is
            // passed through as is.
            val b = r.block.takeIf { it.matches(state) }
            if(b != null) {
                blocks += b
            }
        }
        // Empty when no row's block matches.
        return blocks
    }

    /**
     * Convenience constructor that captures [locale] explicitly.
     *
     * @param locale locale for formatting.
     * @param rows rows that make up the layout.
     * @param minWidth minimum line width.
     */
    constructor(locale: Locale, vararg rows: ReceiptRow, minWidth: Int? = null) : this(rows.toList(), minWidth, locale)

    /**
     * Convenience constructor without a locale.
     *
     * @param rows rows that make up the layout.
     * @param minWidth minimum line width.
     */
    constructor(vararg rows: ReceiptRow, minWidth: Int? = null) : this(rows.toList(), minWidth)

    /**
     * Converts this layout into its text format.
     *
     * @return the textual representation, or `null` if no row has text.
     */
    fun toText(): String? {
        // Builds a header line holding minWidth, then one line per row whose value is not null.
        // For minWidth 28 and row values A, null and B, the result is 28, A and B, each on its own
        // line and each ending with a line break.
        val buffer = StringBuilder()
        // The first line always contains the minWidth
        buffer.append(minWidth).appendLine()
        // Length right after the header; a later comparison with it tells whether any row text was
        // added.
        val initialLength = buffer.length
        val rowStrings = ArrayList<StringBuilder>()
        for (r in rows) {
            val rowText = r.value
            // A row with a null value adds nothing, not even an empty line.
            if (rowText != null) {
                buffer.append(rowText).appendLine()
                rowStrings += buffer
            }
        }
        // Equal length means every row value was null, which includes a layout with no rows. An
        // empty but non-null value still adds a line break, so it counts as text.
        if (buffer.length == initialLength) {
            // No text rows
            return null
        }
        // The result always ends with a line break, which toBytes drops.
        return buffer.toString()
    }

    override fun toString(): String {
        // rowCount counts only numbered rows, so the number before = can be smaller than the
        // number of rows printed after it.
        return "${rowCount}=$rows"
    }

    fun rowAt(row: Int): ReceiptRow? {
        // Keys start at 1 and count only numbered rows, so 0, negative numbers and numbers above
        // rowCount give null. Reading numberedRows here builds the numbering on first use if it is
        // not built yet.
        return numberedRows[row]
    }

    /**
     * Depth-first walk of item's children that changes the tree: block markers are removed through
     * the iterator, nested groups are searched recursively, and items named exactly BLOCK are
     * appended to out. Returns the first block found in walk order, or null when there is none.
     */
    fun extractBlock(item: ItemGroup, out: MutableList<NamedItem>): BlockId? {
        var ret:BlockId? = null
        // Removal goes through this iterator so a marker can be dropped without breaking the walk
        // over the remaining children.
        val items = item.items.iterator() as MutableIterator<*>
        while (items.hasNext()) {
            val sub = items.next()
            var subBlock: BlockId? = null
            // The BlockId case is tested before ItemGroup, so a child matched as a block is
            // removed and never descended into.
            when (sub) {
                is BlockId -> {
                    items.remove()
                    subBlock = sub
                }
                is ItemGroup -> {
                    subBlock = extractBlock(sub, out)
                }
                is NamedItem -> if (sub.name == "BLOCK") {
                    out += sub
                }
            }
            // Keeps the first block found; later markers in the same tree are still removed but
            // leave the result unchanged. For a row whose children are a group holding marker A,
            // then marker B, the result is A, and both markers are gone afterwards.
            if (subBlock != null && ret == null) {
                ret = subBlock
            }
        }
        return ret
    }

    /** Returns the same layout but attached to a different [locale]. */
    fun withLocale(locale: Locale?): ReceiptLayout {
        // Same locale returns this object unchanged, so no row is rebound.
        if (locale == this.locale) return this
        // Markers are already gone from the rows, so each shared row is bound back to its block.
        val blocks = rows.map { it.block }
        // The new layout shares these row objects. Their markers were removed when this layout was
        // built, so the new init finds none and binds each row to the DEFAULT block it creates.
        val ret = ReceiptLayout(rows, minWidth, locale)
        // Restores the saved bindings row by row. A row whose saved block was null keeps the
        // binding the constructor just gave it.
        rows.forEachIndexed { i, r -> blocks[i]?.let { RowBinder.bind(r, it) } }
        // Both layouts hold the same row objects, so a change made to a row through one layout
        // shows in the other.
        return ret
    }

    /** Retrieves all rows that belong to the given logical [block]. */
    fun rowsOf(block: BlockId): List<ReceiptRow> {
        // Compares blocks with equals, so a block equal to the given one matches even when it is
        // another instance.
        return rows.filter { it.block == block }
    }

    /** Renders this layout to a list of text lines using the supplied [renderer]. */
    fun render(renderer: RenderSource): List<String> {
        // Delegates entirely to renderer; this class does no rendering of its own.
        return renderer.render(this)
    }

    /**
     * Depth-first walk that adds every NamedItem in item's tree to out, without changing the tree.
     * A child taken as NamedItem is not searched further. The linked set drops repeats and keeps
     * first-seen order.
     */
    fun collectItems(item: ItemGroup, out: LinkedHashSet<NamedItem>) {
        for (sub in item) {
            if (sub is NamedItem) {
                out.add(sub)
            } else if (sub is ItemGroup) {
                collectItems(sub as ItemGroup, out)
            }
        }
    }

    /** Renders this layout to a list of lines using [RenderSource.renderLines]. */
    fun renderLines(renderer: RenderSource): List<String> {
        // Same delegation as render, but through renderLines.
        return renderer.renderLines(this)
    }

    /** Returns all [ReceiptRow]s that belong to the logical [block] identified by its name. */
    fun rowsNamed(block: String): List<ReceiptRow> {
        // Matches by name, so any block with that name qualifies; rows whose block is null never
        // match.
        return rows.filter { block == it.block?.name }
    }

    /** Returns every [NamedItem] referenced anywhere inside the layout. */
    val allItems: Set<NamedItem>
        get() {
            // Rebuilt on every read, so it reflects renames made after construction; items appear
            // in row order and then in tree order within a row.
            val out = LinkedHashSet<NamedItem>()
            for (row in rows) {
                collectItems(row, out)
            }
            return out
        }

    /**
     * Identity skips the field comparison. Rows are compared as lists, so their order matters, and
     * whether two rows are equal is up to ReceiptRow.
     */
    override fun equals(other: Any?): Boolean {
        return other is ReceiptLayout
                && (this === other
                || minWidth == other.minWidth && locale == other.locale && rows == other.rows)
    }

    /** Two layouts are equal when they have the same rows, locale and minimum width. */
    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal layouts get equal hashes.
        return Objects.hash(minWidth, locale, rows)
    }

    override fun iterator(): Iterator<ReceiptRow> {
        // Iterates all rows, numbered or not, in layout order.
        return rows.iterator()
    }

    /** Number of numbered rows in this layout. */
    val rowCount get() = numberedRows.size

    /**
     * Rows of this layout, keyed by their 1-based row index.
     * Only rows flagged as numbered are included.
     *
     * @see ReceiptRow.numbered
     */
    val numberedRows: Map<Int, ReceiptRow> by lazy(LazyThreadSafetyMode.NONE) {
        // Built once, on first read, with LazyThreadSafetyMode.NONE, so the first read must not
        // come from several threads at once. A later change to a row's numbered flag is not
        // reflected. For rows that are numbered, not numbered and numbered, the map sends 1 to the
        // first row and 2 to the third.
        val ret = LinkedHashMap<Int, ReceiptRow>()
        var lineNo = 1
        for (row in this.rows) {
            if (row.numbered) {
                // lineNo advances only on numbered rows, so unnumbered rows leave no gaps in the
                // keys.
                ret[lineNo++] = row
            }
        }
        ret
    }

    /**
     * Converts this layout into its binary format, without the final line break.
     *
     * @see ReceiptLayout.toText
     */
    @Throws(CharacterCodingException::class)
    fun toBytes(): ByteArray? {
        // Reuses toText, so this returns null exactly when toText does.
        val text = toText()
        if (text == null) {
            return null
        } else {
            // Encodes as UTF-8 up to length minus 1, dropping the trailing line break that toText
            // always adds. With throwOnInvalidSequence set to false, malformed surrogates are
            // replaced rather than raising an error. For text 28, line break, A, line break, the
            // bytes spell 28, a line break and A.
            return text.encodeToByteArray(0, text.length - 1, false)
        }
    }

    /**
     * Property initializers run in declaration order, so the three blocks must stay above the
     * layouts that use them; a layout declared earlier would read null blocks. The first argument
     * of each row names its block. Building each layout strips those markers from its rows and
     * appends the block name to any NamedItem named BLOCK. fullLayout and extendedLayout ask for
     * width 28. compactLayout asks for 24, the floor init applies anyway.
     */
    companion object {
        /** Block containing store/merchant information. */
        @JvmField
        val storeBlock: BlockId = ItemFactory.block("S")
        /** Block containing card and cardholder information. */
        @JvmField
        val cardBlock: BlockId = ItemFactory.block("A")
        /** Block containing application (AID) and authentication data. */
        @JvmField
        val aidBlock: BlockId = ItemFactory.block("B")

        /**
         * Full receipt layout with a minimum width of 28 characters.
         */
        @JvmField
        val fullLayout: ReceiptLayout = ReceiptLayout(
            // Store information block
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_NAME", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_ADDRESS", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.field("STORE_ZIP"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_CITY"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_PHONE"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_PHONE"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_BRN"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_BRN"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),

            // Card and cardholder information block
            ItemFactory.row(cardBlock, ItemFactory.field("DATE"),
                ItemFactory.literal(' '), ItemFactory.field("TIME", ValueFormat)),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT", ValueFormat),
                Substitution("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT_SUBTOTAL", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT_SURCHARGE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT_SURCHARGE", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.field("CARD_NAME"),
                ItemFactory.group(ItemFactory.label("PSN"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("PSN", PatternMask("[^0]")),
                    Alignment,
                    ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.field("CARD_SCHEME", Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("PARTIAL_PAN", Alignment)),
            // Combine TERM and STAN values
            ItemFactory.row(cardBlock, ItemFactory.label("TERM"),
                ItemFactory.literal(':'),
                ItemFactory.group(
                    ItemFactory.field("TERM"),
                    ItemFactory.group(
                        ItemFactory.literal('-'),
                        ItemFactory.field("STAN", Padding(PadChar('0', 6)), PatternMask("[^0]"))
                    ), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.field("AI")),
            ItemFactory.row(cardBlock, ItemFactory.field("AMN", Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("TCC", Alignment),
                ItemFactory.group(
                    ItemFactory.label("MN"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("MN", Padding(PadChar('0', 10))), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),

            // Application and other info block
            ItemFactory.row(aidBlock, ItemFactory.label("AID"),
                ItemFactory.literal(':'),
                ItemFactory.field("AID",
                    TagKind,
                    ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.label("ATERM"),
                ItemFactory.text(": "),
                ItemFactory.field("ATERM",
                    TagKind,
                    ValueFormat
                ), Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.label("ARC"),
                ItemFactory.literal(':'),
                ItemFactory.field("ARC", PatternMask("[^0]"))
            ),
                ItemFactory.literal(' '),
                ItemFactory.group(
                    ItemFactory.label("AC"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("AC"), ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("AUTH_CODE"),
                ItemFactory.literal(':'),
                ItemFactory.field("AUTH_CODE", ValueFormat)
            ),
            // Transaction STAN
            ItemFactory.row(aidBlock, ItemFactory.label("STAN"),
                ItemFactory.literal(':'),
                ItemFactory.field("STAN", Padding(PadChar('0', 6))),
                ItemFactory.literal(' '),
                ItemFactory.field("AUTH_RESULT", ValueFormat)
            ),
            ItemFactory.row(aidBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "CONTACTLESS_USED", Alignment, Indicator, TagKind
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "CVM_USED", Alignment, Indicator, TagKind
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "BLOCK", Alignment, Indicator, TagKind
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            minWidth = 28
        )

        /** Compact layout with a minimum width of 24 characters. */
        @JvmField
        val compactLayout: ReceiptLayout = ReceiptLayout(
            // Store information block
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_NAME", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_ADDRESS", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.field("STORE_ZIP"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_CITY"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_PHONE"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_PHONE"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_BRN"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_BRN"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),

            // Card and cardholder information block
            ItemFactory.row(cardBlock, ItemFactory.field("DATE"),
                ItemFactory.literal(' '), ItemFactory.field("TIME", ValueFormat)),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT", ValueFormat),
                Substitution("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT_SUBTOTAL", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT_SURCHARGE"),
                ItemFactory.literal(' '),
                ItemFactory.field("AMOUNT_SURCHARGE", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT"),
                ItemFactory.literal(' '),
                ItemFactory.field("AMOUNT", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"),
                Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.field("CVM_USED", Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("CARD_NAME"),
                ItemFactory.group(ItemFactory.label("PSN"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("PSN", PatternMask("[^0]")), Alignment, ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("CARD_SCHEME"),
                ItemFactory.literal(' '),
                ItemFactory.field("CONTACTLESS_USED", Substitution("F", "TCC"), Alignment),
                Alignment
            ), ItemFactory.field("CONTACTLESS_USED", PatternMask("F", "TCC"), Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("PARTIAL_PAN")),
            // Combine TERM and STAN values
            ItemFactory.row(cardBlock, ItemFactory.label("TERM"),
                ItemFactory.literal(':'),
                ItemFactory.group(
                    ItemFactory.field("TERM"),
                    ItemFactory.group(
                        ItemFactory.literal('-'),
                        ItemFactory.field("STAN", Padding(PadChar('0', 6)), PatternMask("[^0]"))
                    ), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.field("AI")),
            ItemFactory.row(cardBlock, ItemFactory.field("AMN", Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("TCC"),
                ItemFactory.group(ItemFactory.label("MN"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("MN", Padding(PadChar('0', 10))), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),

            // Application and other info block
            ItemFactory.row(aidBlock,
                ItemFactory.group(
                    ItemFactory.label("ATC"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("ATC",
                        PatternMask("[^0]"),
                        Padding(PadChar('0', 5))
                    ), Alignment
                ),
                ItemFactory.group(
                    ItemFactory.literal(' '), ItemFactory.label("AED"), ItemFactory.literal(':'),
                    ItemFactory.field("AED", PatternMask("[^0]")), ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("AID"),
                ItemFactory.literal(':'),
                ItemFactory.field("AID",
                    TagKind,
                    ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.text("SVPA: "),
                ItemFactory.field("ATERM",
                    TagKind,
                    ValueFormat
                ), Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.label("ARC"),
                ItemFactory.literal(':'),
                ItemFactory.field("ARC", PatternMask("[^0]"))
            ),
                ItemFactory.literal(' '),
                ItemFactory.group(
                    ItemFactory.label("AC"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("AC"), ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("AUTH_CODE"),
                ItemFactory.literal(':'),
                ItemFactory.field("AUTH_CODE", ValueFormat)
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("STAN"),
                ItemFactory.literal(':'),
                ItemFactory.field("STAN", Padding(PadChar('0', 6))),
                ItemFactory.literal(' '),
                ItemFactory.field("AUTH_RESULT", ValueFormat)
            ),
            ItemFactory.row(aidBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            minWidth = 24
        )

        /**
         * Extended layout with a minimum width of 28 characters.
         *
         * @see [fullLayout]
         */
        @JvmField
        val extendedLayout: ReceiptLayout = ReceiptLayout(
            // Store information block
            ItemFactory.row(storeBlock, ItemFactory.field(TextCodes.resolve("S"),
                SourceKind, TagKind)),
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_NAME", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.field("STORE_ADDRESS", Alignment)),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.field("STORE_ZIP"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_CITY"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_PHONE"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_PHONE"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.group(
                ItemFactory.label("STORE_BRN"),
                ItemFactory.literal(' '),
                ItemFactory.field("STORE_BRN"), Alignment
            )),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(storeBlock, ItemFactory.literal(' '), numbered = false),

            // Card and cardholder information block
            ItemFactory.row(cardBlock, ItemFactory.field("DATE"),
                ItemFactory.literal(' '), ItemFactory.field("TIME", ValueFormat)),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT", ValueFormat),
                Substitution("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.field("TYPE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT_SUBTOTAL", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT_SURCHARGE"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT_SURCHARGE", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.group(
                ItemFactory.label("AMOUNT"),
                ItemFactory.literal(' '), ItemFactory.field("AMOUNT", ValueFormat),
                PatternMask("\\d", "AMOUNT_SURCHARGE"), Alignment
            )),
            ItemFactory.row(cardBlock, ItemFactory.field("CARD_NAME",
                Substitution("this", "CARD_SCHEME"), Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("CARD_SCHEME")),
            ItemFactory.row(cardBlock, ItemFactory.field("PARTIAL_PAN"),
                ItemFactory.group(
                    ItemFactory.literal('-'),
                    ItemFactory.field("PSN", PatternMask("[^0]")), Alignment
                )
            ),
            // Combine TERM and STAN values
            ItemFactory.row(cardBlock, ItemFactory.label("TERM"),
                ItemFactory.literal(':'),
                ItemFactory.group(
                    ItemFactory.field("TERM"),
                    ItemFactory.group(
                        ItemFactory.literal('-'),
                        ItemFactory.field("STAN", Padding(PadChar('0', 6)), PatternMask("[^0]")), Alignment
                    ), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.field("AI")),
            ItemFactory.row(cardBlock, ItemFactory.field("AMN", Alignment)),
            ItemFactory.row(cardBlock, ItemFactory.field("TCC"),
                ItemFactory.group(
                    ItemFactory.label("MN"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("MN", Padding(PadChar('0', 10))), ValueFormat
                )
            ),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(cardBlock, ItemFactory.literal(' '), numbered = false),

            // Application and other info block
            ItemFactory.row(aidBlock,
                ItemFactory.group(
                    ItemFactory.label("ATC"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("ATC",
                        PatternMask("[^0]"),
                        Padding(PadChar('0', 5))
                    ), Alignment
                ),
                ItemFactory.group(
                    ItemFactory.literal(' '), ItemFactory.label("AED"), ItemFactory.literal(':'),
                    ItemFactory.field("AED", PatternMask("[^0]")), ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("AID"),
                ItemFactory.literal(':'),
                ItemFactory.field("AID",
                    TagKind,
                    ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.label("ATERM"),
                ItemFactory.literal(':'),
                ItemFactory.field("ATERM",
                    TagKind,
                    ValueFormat
                ), Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.group(
                ItemFactory.label("ARC"),
                ItemFactory.literal(':'),
                ItemFactory.field("ARC", PatternMask("[^0]"))
            ),
                ItemFactory.literal(' '),
                ItemFactory.group(
                    ItemFactory.label("AC"),
                    ItemFactory.literal(':'),
                    ItemFactory.field("AC"), ValueFormat
                )
            ),
            ItemFactory.row(aidBlock, ItemFactory.label("AUTH_CODE"),
                ItemFactory.literal(':'),
                ItemFactory.field("AUTH_CODE", ValueFormat)
            ),
            // Transaction STAN
            ItemFactory.row(aidBlock, ItemFactory.label("STAN"),
                ItemFactory.literal(':'),
                ItemFactory.field("STAN", Padding(PadChar('0', 6))),
                ItemFactory.literal(' '),
                ItemFactory.field("AUTH_RESULT", ValueFormat)
            ),
            ItemFactory.row(aidBlock, ItemFactory.literal(' '), numbered = false),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "CONTACTLESS_USED",
                Indicator, TagKind, Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "CVM_USED",
                Indicator, TagKind, Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                TextCodes.resolve("B"),
                Indicator, TagKind, Alignment
            )),
            ItemFactory.row(aidBlock, ItemFactory.field(
                "SEPARATOR", TextLiteral("-"), Divider
            ), numbered = false),
            minWidth = 28
        )

        /**
         * Returns the predefined block for a block code, ignoring case.
         * @param c the block code: S, A or B
         */
        @JvmStatic
        fun blockFor(c: Char): BlockId? {
            // Uppercasing with Locale.ROOT keeps the match independent of the default locale, so s
            // and S both give storeBlock; any other character gives null.
            return when (c.toString().uppercase(Locale.ROOT)) {
                "S" -> storeBlock
                "A" -> cardBlock
                "B" -> aidBlock
                else -> null
            }
        }
    }
}
