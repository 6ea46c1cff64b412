/*
 * Builds a fixed set of Material icons for the AI screens, along with a lookup from each outlined
 * icon to its filled partner. Each property initializer passes an outlined icon and a filled icon
 * to icon(). That call records the pair in the solid map and hands back the outlined one, so the
 * map fills in declaration order while the object initializes. The filled() extension at the end
 * asks solidOf for a partner and gets its input back when no pair was recorded. The capitalized
 * properties return the same instances as their lower-case twins, so they map to the same solid
 * forms.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.automirrored.filled.CallSplit
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.FactCheck
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.automirrored.filled.ViewQuilt
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.automirrored.outlined.CallSplit
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.Reply
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.automirrored.outlined.ShowChart
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.automirrored.outlined.ViewQuilt
import androidx.compose.material.icons.filled.*
import androidx.compose.material.icons.outlined.*
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The AI screens' line icons, named as the screens call them. Each is a Material outlined icon
 * that shows the same thing; [filled] gives its solid counterpart (the tool tiles use it).
 */
object PrilevioAiIcons {
    /**
     * Maps each outlined icon to its filled partner. It must be declared above every icon
     * property, because Kotlin runs an object's initializers top to bottom. If the map came later,
     * icon() would write into a field not yet assigned and the object's initialization would fail.
     * Only the icon() calls in those initializers write to it; afterwards it is only read.
     */
    private val solid = HashMap<ImageVector, ImageVector>()

    /**
     * Registers a pair and returns the outlined icon, so each property's value is also its map
     * key. If the same outlined icon were registered twice, the later filled partner would win,
     * since HashMap.put replaces the value.
     */
    private fun icon(outlined: ImageVector, filled: ImageVector): ImageVector {
        solid[outlined] = filled
        return outlined
    }

    /**
     * Looks the icon up by ImageVector equality. An icon with no recorded pair, a filled icon
     * included, falls through the elvis and comes back unchanged. For example, solidOf(check)
     * gives Icons.Filled.Check, while solidOf(Icons.Filled.Check) gives that same filled icon
     * back.
     */
    internal fun solidOf(icon: ImageVector): ImageVector = solid[icon] ?: icon

    /**
     * The AutoMirrored icons flip horizontally in right-to-left layouts. Their filled partners
     * come from the same AutoMirrored family, so both forms of an icon flip alike.
     */
    val arrowRight = icon(Icons.AutoMirrored.Outlined.ArrowForward, Icons.AutoMirrored.Filled.ArrowForward)
    val arrowUp = icon(Icons.Outlined.ArrowUpward, Icons.Filled.ArrowUpward)
    val arrowUpDown = icon(Icons.Outlined.SwapVert, Icons.Filled.SwapVert)
    val badgePercent = icon(Icons.Outlined.Discount, Icons.Filled.Discount)
    val ban = icon(Icons.Outlined.Block, Icons.Filled.Block)
    val bookOpen = icon(Icons.AutoMirrored.Outlined.MenuBook, Icons.AutoMirrored.Filled.MenuBook)
    val calendarDays = icon(Icons.Outlined.CalendarMonth, Icons.Filled.CalendarMonth)
    val calendarRange = icon(Icons.Outlined.DateRange, Icons.Filled.DateRange)
    val chartColumn = icon(Icons.Outlined.BarChart, Icons.Filled.BarChart)
    val chartLine = icon(Icons.AutoMirrored.Outlined.ShowChart, Icons.AutoMirrored.Filled.ShowChart)
    val check = icon(Icons.Outlined.Check, Icons.Filled.Check)
    val chevronDown = icon(Icons.Outlined.ExpandMore, Icons.Filled.ExpandMore)
    val chevronLeft = icon(Icons.Outlined.ChevronLeft, Icons.Filled.ChevronLeft)
    val chevronRight = icon(Icons.Outlined.ChevronRight, Icons.Filled.ChevronRight)
    val circleCheck = icon(Icons.Outlined.CheckCircle, Icons.Filled.CheckCircle)
    val circlePause = icon(Icons.Outlined.PauseCircle, Icons.Filled.PauseCircle)
    val circlePlay = icon(Icons.Outlined.PlayCircle, Icons.Filled.PlayCircle)
    /**
     * The outlined and filled names need not match: here AddCircleOutline is paired with
     * AddCircle, and the link between them exists only through this call.
     */
    val circlePlus = icon(Icons.Outlined.AddCircleOutline, Icons.Filled.AddCircle)
    val circleStop = icon(Icons.Outlined.StopCircle, Icons.Filled.StopCircle)
    val clipboardList = icon(Icons.AutoMirrored.Outlined.Assignment, Icons.AutoMirrored.Filled.Assignment)
    val clock = icon(Icons.Outlined.Schedule, Icons.Filled.Schedule)
    val cloudOff = icon(Icons.Outlined.CloudOff, Icons.Filled.CloudOff)
    val copy = icon(Icons.Outlined.ContentCopy, Icons.Filled.ContentCopy)
    val database = icon(Icons.Outlined.Storage, Icons.Filled.Storage)
    val eye = icon(Icons.Outlined.Visibility, Icons.Filled.Visibility)
    val eyeOff = icon(Icons.Outlined.VisibilityOff, Icons.Filled.VisibilityOff)
    val fileCheck = icon(Icons.AutoMirrored.Outlined.FactCheck, Icons.AutoMirrored.Filled.FactCheck)
    val fileSpreadsheet = icon(Icons.Outlined.TableChart, Icons.Filled.TableChart)
    val fileText = icon(Icons.Outlined.Description, Icons.Filled.Description)
    val gauge = icon(Icons.Outlined.Speed, Icons.Filled.Speed)
    val handCoins = icon(Icons.Outlined.Payments, Icons.Filled.Payments)
    val history = icon(Icons.Outlined.History, Icons.Filled.History)
    val idCard = icon(Icons.Outlined.Badge, Icons.Filled.Badge)
    val image = icon(Icons.Outlined.Image, Icons.Filled.Image)
    val imagePlus = icon(Icons.Outlined.AddPhotoAlternate, Icons.Filled.AddPhotoAlternate)
    val inbox = icon(Icons.Outlined.Inbox, Icons.Filled.Inbox)
    val info = icon(Icons.Outlined.Info, Icons.Filled.Info)
    val layers = icon(Icons.Outlined.Layers, Icons.Filled.Layers)
    val layoutDashboard = icon(Icons.Outlined.Dashboard, Icons.Filled.Dashboard)
    val layoutTemplate = icon(Icons.AutoMirrored.Outlined.ViewQuilt, Icons.AutoMirrored.Filled.ViewQuilt)
    val list = icon(Icons.AutoMirrored.Outlined.List, Icons.AutoMirrored.Filled.List)
    val maximize2 = icon(Icons.Outlined.OpenInFull, Icons.Filled.OpenInFull)
    val megaphone = icon(Icons.Outlined.Campaign, Icons.Filled.Campaign)
    val menu = icon(Icons.Outlined.Menu, Icons.Filled.Menu)
    /**
     * Another pair whose library names differ, ChatBubbleOutline to ChatBubble, so a search for
     * one name will not turn up the other.
     */
    val messageCircle = icon(Icons.Outlined.ChatBubbleOutline, Icons.Filled.ChatBubble)
    val messageCircleMore = icon(Icons.Outlined.Sms, Icons.Filled.Sms)
    val messageSquareText = icon(Icons.AutoMirrored.Outlined.Chat, Icons.AutoMirrored.Filled.Chat)
    val messagesSquare = icon(Icons.Outlined.Forum, Icons.Filled.Forum)
    val notebookPen = icon(Icons.Outlined.Book, Icons.Filled.Book)
    val palette = icon(Icons.Outlined.Palette, Icons.Filled.Palette)
    val paperclip = icon(Icons.Outlined.AttachFile, Icons.Filled.AttachFile)
    val pencil = icon(Icons.Outlined.Edit, Icons.Filled.Edit)
    val pencilLine = icon(Icons.Outlined.EditNote, Icons.Filled.EditNote)
    val phone = icon(Icons.Outlined.Phone, Icons.Filled.Phone)
    val play = icon(Icons.Outlined.PlayArrow, Icons.Filled.PlayArrow)
    val receipt = icon(Icons.Outlined.Receipt, Icons.Filled.Receipt)
    val refreshCw = icon(Icons.Outlined.Refresh, Icons.Filled.Refresh)
    val reply = icon(Icons.AutoMirrored.Outlined.Reply, Icons.AutoMirrored.Filled.Reply)
    val rocket = icon(Icons.Outlined.RocketLaunch, Icons.Filled.RocketLaunch)
    val rotateCcw = icon(Icons.Outlined.Replay, Icons.Filled.Replay)
    val search = icon(Icons.Outlined.Search, Icons.Filled.Search)
    val send = icon(Icons.AutoMirrored.Outlined.Send, Icons.AutoMirrored.Filled.Send)
    val slidersHorizontal = icon(Icons.Outlined.Tune, Icons.Filled.Tune)
    val sparkles = icon(Icons.Outlined.AutoAwesome, Icons.Filled.AutoAwesome)
    val split = icon(Icons.AutoMirrored.Outlined.CallSplit, Icons.AutoMirrored.Filled.CallSplit)
    val square = icon(Icons.Outlined.Stop, Icons.Filled.Stop)
    val star = icon(Icons.Outlined.Star, Icons.Filled.Star)
    val target = icon(Icons.Outlined.GpsFixed, Icons.Filled.GpsFixed)
    val thumbsDown = icon(Icons.Outlined.ThumbDown, Icons.Filled.ThumbDown)
    val thumbsUp = icon(Icons.Outlined.ThumbUp, Icons.Filled.ThumbUp)
    val ticket = icon(Icons.Outlined.ConfirmationNumber, Icons.Filled.ConfirmationNumber)
    val trash2 = icon(Icons.Outlined.Delete, Icons.Filled.Delete)
    val trendingUp = icon(Icons.AutoMirrored.Outlined.TrendingUp, Icons.AutoMirrored.Filled.TrendingUp)
    val triangleAlert = icon(Icons.Outlined.Warning, Icons.Filled.Warning)
    val trophy = icon(Icons.Outlined.EmojiEvents, Icons.Filled.EmojiEvents)
    val type = icon(Icons.Outlined.TextFields, Icons.Filled.TextFields)
    val undo2 = icon(Icons.AutoMirrored.Outlined.Undo, Icons.AutoMirrored.Filled.Undo)
    val upload = icon(Icons.Outlined.Upload, Icons.Filled.Upload)
    val userPlus = icon(Icons.Outlined.PersonAdd, Icons.Filled.PersonAdd)
    val userRound = icon(Icons.Outlined.Person, Icons.Filled.Person)
    val userSearch = icon(Icons.Outlined.PersonSearch, Icons.Filled.PersonSearch)
    val users = icon(Icons.Outlined.Group, Icons.Filled.Group)
    val wandSparkles = icon(Icons.Outlined.AutoFixHigh, Icons.Filled.AutoFixHigh)
    val warehouse = icon(Icons.Outlined.Warehouse, Icons.Filled.Warehouse)
    val wrench = icon(Icons.Outlined.Build, Icons.Filled.Build)
    /**
     * x is the last registered pair. Any icon added after the aliases below must still go through
     * icon() if filled() is to find a solid form for it.
     */
    val x = icon(Icons.Outlined.Close, Icons.Filled.Close)

    // Some screens spell the same icons with a capital letter.
    @get:JvmName("getCalendarDaysCapital") val CalendarDays get() = calendarDays
    /**
     * A capitalized property would otherwise compile to a JVM getter with the same name as its
     * lower-case twin's (getCheck for both check and Check), and the two would clash. JvmName
     * gives each one a distinct getter. They are getters with no backing field, so each read
     * returns the instance already registered, and filled() maps it like the original.
     */
    @get:JvmName("getCheckCapital") val Check get() = check
    @get:JvmName("getChevronDownCapital") val ChevronDown get() = chevronDown
    @get:JvmName("getChevronLeftCapital") val ChevronLeft get() = chevronLeft
    @get:JvmName("getChevronRightCapital") val ChevronRight get() = chevronRight
    @get:JvmName("getCircleCheckCapital") val CircleCheck get() = circleCheck
    @get:JvmName("getCirclePlusCapital") val CirclePlus get() = circlePlus
    @get:JvmName("getLayoutDashboardCapital") val LayoutDashboard get() = layoutDashboard
    @get:JvmName("getLayoutTemplateCapital") val LayoutTemplate get() = layoutTemplate
    @get:JvmName("getMaximize2Capital") val Maximize2 get() = maximize2
    @get:JvmName("getPencilCapital") val Pencil get() = pencil
    @get:JvmName("getSearchCapital") val Search get() = search
    @get:JvmName("getSlidersHorizontalCapital") val SlidersHorizontal get() = slidersHorizontal
    @get:JvmName("getSparklesCapital") val Sparkles get() = sparkles
    @get:JvmName("getTrash2Capital") val Trash2 get() = trash2
    @get:JvmName("getUserPlusCapital") val UserPlus get() = userPlus
    @get:JvmName("getUserRoundCapital") val UserRound get() = userRound
    @get:JvmName("getUsersCapital") val Users get() = users
    /**
     * Only the icons listed in this block can be reached by the capital spelling; the rest exist
     * in lower case alone.
     */
    @get:JvmName("getXCapital") val X get() = x
}

/** The solid form of one of [PrilevioAiIcons]' icons; any other icon is returned as it is. */
fun ImageVector.filled(): ImageVector = PrilevioAiIcons.solidOf(this)
