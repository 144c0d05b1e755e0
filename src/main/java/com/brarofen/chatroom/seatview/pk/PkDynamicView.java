/*
 * Runs a JBox2D physics world that moves the child views of one ViewGroup. Each child stores its
 * Body, flags and orbit angle in view tags. A main-thread Handler steps the world every 16 ms,
 * writes body positions back to the views with a small circular wobble, pulls small bodies toward
 * the big one, and then runs body creations and removals that were queued until the step finished.
 * Layout and size callbacks build static border bodies around width × height. Size changes either
 * rebuild the borders on the next message or, in stable-bounds mode, merge into one rebuild 32 ms
 * later. Pixels and meters convert by dividing by ratio.
 */
package com.brarofen.chatroom.seatview.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.chatroom.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * Expects its Handler work and view access to run on the main looper; only pendingOperations is
 * guarded by operationLock, so only the deferred add and remove calls are meant to be safe from
 * other threads.
 */
public class PkDynamicView {
    public static final String TAG = "PkDynamicView";
    private final Random random = new Random();
    /**
     * One sixtieth of a second per step while the loop reposts every 16 ms, so simulated time runs
     * close to wall time.
     */
    private final float dt = 1f / 60f;
    /**
     * Solver passes handed to world.step; more position passes give less overlap between touching
     * bodies at a higher cost per frame.
     */
    private final int velocityIterations = 3;
    private final int positionIterations = 10;
    private final ViewGroup mViewgroup;
    /**
     * Spawn points in pixels for small bodies whose view has no positive uid; filled by
     * initBaseData or initGuestCoordinate and consumed from the end by createBody, so each point
     * is used once until refilled.
     */
    private final List<PointBean> coordinateList = new ArrayList<>();
    /**
     * Edge spawn points for views with a positive uid, rebuilt at the start of every createBody
     * and picked at random without removal.
     */
    private final List<PointBean> coordinateOutList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private World world;
    /**
     * Container size in pixels, stored by onSizeChanged; both stay 0 until then, and borders and
     * spawn positions are built from whatever values are current.
     */
    private int width, height; // 宽度高度
    float     DEGTORAD = 0.5f;
    private float friction = 0.3f;      // 摩擦力
    /**
     * Replaced in the constructor by the display density, so small bodies get that value as
     * fixture density.
     */
    private float density = 0.5f;       // 密度
    private float restitution = 0.1f;   // 弹性系数
    /**
     * Pixels per meter: with 50, a 150 px view is 3 m wide in the world.
     */
    private float ratio = 50f;          // 比例
    /**
     * enable decides whether a tick steps the world, while started decides whether the loop keeps
     * reposting itself.
     */
    private boolean enable = true;
    private boolean started = false;
    // 是否使用稳定布局边界策略：尺寸变化时延迟合并，之后统一重建一次边界。
    private boolean deferWorldBoundsUpdates = false;
    /**
     * Starts true so the first syncWorldBounds runs; cleared only after a rebuild succeeds, so a
     * failed sync is retried by the next call.
     */
    private boolean stableWorldBoundsDirty = true;
    /**
     * Drained once per tick right after world.step, because JBox2D rejects body creation and
     * destruction while the world is locked inside a step.
     */
    private final List<Runnable> pendingOperations = new ArrayList<>(); // 延迟操作队列，避免世界锁定时的操作
    private final Object operationLock = new Object(); // 同步锁
    // 物理步进循环，通过 handler 每 16ms 执行一次。
    private final Runnable physicsStepRunnable = new Runnable() {
        @Override
        public void run() {
            if (enable && world != null) {
                try {
                    // 以固定时间步长推进物理世界
                    world.step(dt, velocityIterations, positionIterations);
                    // 世界步进后立即同步 View
                    updateViewsFromPhysics();

                    // 执行待处理的操作
                    synchronized (operationLock) {
                        // The lock is held while operations run, so a caller queueing from another
                        // thread waits until the whole batch is done.
                        for (Runnable operation : pendingOperations) {
                            try {
                                operation.run();
                            } catch (Exception e) {
                                Log.e(TAG, "Error executing pending operation", e);
                            }
                        }
                        // A failed operation is logged and dropped with the rest; nothing is
                        // retried.
                        pendingOperations.clear();
                    }
                } catch (AssertionError e) {
                    Log.e(TAG, "Physics simulation assertion error", e);
                    recreateWorld();
                } catch (Exception e) {
                    Log.e(TAG, "Error during physics step", e);
                }
            }
            // Reposting happens even when this tick was skipped or failed, so a paused or faulty
            // world keeps the loop alive until onStop.
            if (started) {
                handler.postDelayed(this, 16L);
            }
        }
    };
    /**
     * 异步更新世界边界的 Runnable
     */
    private final Runnable updateWorldRunnable = new Runnable() {
        @Override
        public void run() {
            // 1. 更新上下边界
            updateTopAndBottomBounds();

            // 2. 更新左右边界
            updateLeftAndRightBounds();

            // 3. 将所有物体位置重置到对应 View 当前的中心点
            repositionBodies();
            Log.e(TAG, "updateWorldRunnable");
        }
    };

    /**
     * Stable-bounds mode goes through syncWorldBounds, which rebuilds borders and clamps bodies
     * instead of snapping them to views.
     */
    private final Runnable stableBoundsUpdateRunnable = this::syncWorldBounds;

    public PkDynamicView(ViewGroup viewgroup) {
        this.mViewgroup = viewgroup;
        // For example, a density of 3.0 gives small bodies density 3.0 and the big body 3,000,000
        // in createBody.
        this.density = viewgroup.getContext().getResources().getDisplayMetrics().density;
        // The loop starts at once, but world is null until onLayout, so early ticks only repost.
        onStart();
    }

    /**
     * 延迟添加物体 - 避免在世界锁定时操作
     */
    public void addBodyDeferred(final View view, final int index) {
        // Checks are made when the operation runs, not when it is queued: the world must exist,
        // the view must still be a child, and it must have no body yet. Queueing the same view
        // twice therefore creates only one body.
        synchronized (operationLock) {
            pendingOperations.add(() -> {
                if (world != null && view.getParent() == mViewgroup && view.getTag(R.id.dynamic_body_tag) == null) {
                    createBody(world, view, index);
                }
            });
        }
    }

    /**
     * 延迟删除物体 - 避免在世界锁定时操作
     */
    public void removeBodyDeferred(final View view) {
        // The view is removed from the container even when it has no body; the body is destroyed
        // only if a world exists at run time.
        synchronized (operationLock) {
            pendingOperations.add(() -> {
                Body body = (Body) view.getTag(R.id.dynamic_body_tag);
                if (body != null) {
                    if (world != null) {
                        world.destroyBody(body);
                    }
                    view.setTag(R.id.dynamic_body_tag, null);
                }
                mViewgroup.removeView(view);
            });
        }
    }

    /**
     * 重新创建物理世界 - 用于错误恢复
     */
    private void recreateWorld() {
        // Builds a fresh world and queues a new body for every child. Their start points come from
        // createBody's spawn rules, not from where the views currently are.
        try {
            // 清理待处理操作，避免重建后继续执行旧 body 的销毁或创建逻辑。
            if (deferWorldBoundsUpdates) {
                // Only stable mode drops queued work; otherwise older operations stay queued and
                // run before the re-add operations appended below.
                synchronized (operationLock) {
                    pendingOperations.clear();
                }
            }
            // 记录所有视图
            List<View> allViews = new ArrayList<>();
            // The children are copied first because the loop below changes their tags and queues
            // work that looks them up again.
            for (int i = 0; i < mViewgroup.getChildCount(); i++) {
                allViews.add(mViewgroup.getChildAt(i));
            }

            // 丢弃旧世界
            if (world != null) {
                // The old world is dropped by reference; its bodies are not destroyed one by one,
                // and only the view tags that point to them are cleared below.
                world = null;
            }

            // 创建新世界并重新添加物体
            world = new World(new Vec2(0, 0));
            createTopAndBottomBounds();
            createLeftAndRightBounds();

            for (View view : allViews) {
                view.setTag(R.id.dynamic_body_tag, null); // 清除旧引用
                // New bodies appear on the next tick through the queue, so for one tick these
                // views have no body and are not moved.
                addBodyDeferred(view, mViewgroup.indexOfChild(view));
            }

            Log.i(TAG, "Physics world recreated successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to recreate physics world", e);
        }
    }

    /**
     * 网格坐标点（跳过第一行和第一列）
     */
    private void initBaseData() {
        // Builds a grid of 55 dp cells over half the screen width and 240 dp, each point at
        // index·55dp − 25dp, keeping only i ≥ 2 and j ≥ 2. At density 3 (165 px cell, 75 px
        // offset, 540 px half width, 720 px height) i runs 1..3 and j 1..4. That leaves 6 points
        // with x 255 or 420 and y 255, 420 or 585.
        coordinateList.clear();
        int screenWidth = DimensionUtil.screenWidth() / 2;
        int headHeight = DimensionUtil.dp2px(240);
        int minBlock = DimensionUtil.dp2px(55);
        int otherBlock = DimensionUtil.dp2px(25);
        int yuShu = screenWidth / minBlock + 1;
        int shang = headHeight / minBlock + 1;
        for (int i = 1; i < yuShu; i++) {
            for (int j = 1; j < shang; j++) {
                PointBean pointBean = new PointBean(i * minBlock - otherBlock, j * minBlock - otherBlock);
                if (i > 1 && j > 1) {
                    coordinateList.add(pointBean);
                }
            }
        }
    }


    /**
     * 添加下一层的方位点
     */
    private void addSurroundingPoints(PointBean pointBean, int minBlock, int maxX, int maxY) {
        // Appends the four diagonal neighbours one block away, keeping only those with 0 < x ≤
        // maxX·minBlock and 0 < y ≤ maxY·minBlock.
        int px = pointBean.x;
        int py = pointBean.y;
        int[] deltas = {-minBlock, minBlock};
        //遍历四个对角方向
        for (int i : deltas) {
            int nx = px + i;
            for (int j : deltas) {
                int ny = py + j;
                if (nx > 0 && nx <= maxX * minBlock && ny > 0 && ny <= maxY * minBlock) { //判断坐标超出范围
                    coordinateOutList.add(new PointBean(nx, ny));
                }
            }
        }
    }

    /**
     * 将所有物理物体重新定位到对应 View 当前的中心点。
     */
    private void repositionBodies() {
        // A view at x 100 with width 150 maps to (100 + 75) / 50 = 3.5 m. Width/2 uses integer
        // division, so odd widths lose half a pixel.
        int childCount = mViewgroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mViewgroup.getChildAt(i);
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                // 计算新的物理世界坐标（以米为单位）
                float x = pixelsToMeters(child.getX() + child.getWidth() / 2);
                float y = pixelsToMeters(child.getY() + child.getHeight() / 2);
                // 直接将物体位置设为新的计算值，保持其原有角度。
                body.setTransform(new Vec2(x, y), body.getAngle());
            }
        }
    }

    /**
     * 容器尺寸变化后调用，更新边界。
     *
     * @param width  新的宽度(px)
     * @param height 新的高度(px)
     */
    public void onSizeChanged(int width, int height) {
        // The size is always stored; without a world and outside stable mode nothing else happens,
        // and createWorld later builds borders from these values.
        this.width = width;
        this.height = height;
        if (deferWorldBoundsUpdates) {
            stableWorldBoundsDirty = true;
            // Both pending rebuilds are cancelled so only one stays queued; the 32 ms delay folds
            // a burst of size changes into one sync.
            handler.removeCallbacks(updateWorldRunnable);
            handler.removeCallbacks(stableBoundsUpdateRunnable);
            // 短延迟合并多次尺寸变化
            handler.postDelayed(stableBoundsUpdateRunnable, 32L);
        } else if (world != null) {
            // 把世界边界更新放到主线程消息执行
            handler.removeCallbacks(updateWorldRunnable);
            // Delay 0 moves the rebuild to the next main-thread message instead of running it
            // inside the caller.
            handler.postDelayed(updateWorldRunnable, 0);
        }
    }

    /**
     * 设置是否使用稳定布局边界策略。
     */
    public void setStableLayoutBoundsEnabled(boolean enabled) {
        // Re-enabling the current mode does nothing, so pending rebuilds are not cancelled
        // needlessly.
        if (deferWorldBoundsUpdates == enabled) {
            return;
        }
        deferWorldBoundsUpdates = enabled;
        handler.removeCallbacks(updateWorldRunnable);
        handler.removeCallbacks(stableBoundsUpdateRunnable);
        if (enabled) {
            stableWorldBoundsDirty = true;
            // With no world or no size yet, only the dirty flag is set, and the rebuild happens at
            // the next onSizeChanged or direct sync.
            if (world != null && width > 0 && height > 0) {
                handler.post(stableBoundsUpdateRunnable);
            }
        } else if (world != null && width > 0 && height > 0) {
            handler.post(updateWorldRunnable);
        }
    }

    /**
     * 立即把最新布局写入 JBox2D。
     * 内部只重建边界静态 body，不销毁头像 body。
     */
    public void syncWorldBounds() {
        // Public so callers can force the sync before the 32 ms timer fires. It returns early
        // unless a world, a positive size and a dirty flag are present, so extra calls are cheap.
        if (world == null || width <= 0 || height <= 0 || !stableWorldBoundsDirty) {
            return;
        }
        handler.removeCallbacks(updateWorldRunnable);
        handler.removeCallbacks(stableBoundsUpdateRunnable);
        try {
            // This call rebuilds all four borders; left and right are not moved afterwards here,
            // and bodies are clamped instead of snapped to views.
            updateTopAndBottomBounds();
            clampDynamicBodiesToBounds();
            stableWorldBoundsDirty = false;
        } catch (RuntimeException | AssertionError e) {
            Log.e(TAG, "Failed to sync stable world bounds", e);
            // On failure the dirty flag stays true, so the next sync tries again against the
            // rebuilt world.
            recreateWorld();
        }
    }

    /**
     * 边界同步后，把所有动态刚体的位置限制在新边界之内。
     */
    private void clampDynamicBodiesToBounds() {
        // With width 1000 px (20 m) and a 150 px view (1.5 m half width), x is kept in [1.5, 18.5]
        // m. A view wider than the container gets maxX equal to halfWidth, so it is pinned at
        // halfWidth.
        float boundsWidth = pixelsToMeters(width);
        float boundsHeight = pixelsToMeters(height);
        int childCount = mViewgroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mViewgroup.getChildAt(i);
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body == null) {
                continue;
            }
            float halfWidth = pixelsToMeters(child.getWidth() / 2f);
            float halfHeight = pixelsToMeters(child.getHeight() / 2f);
            float maxX = Math.max(halfWidth, boundsWidth - halfWidth);
            float maxY = Math.max(halfHeight, boundsHeight - halfHeight);
            Vec2 position = body.getPosition();
            float clampedX = Math.max(halfWidth, Math.min(maxX, position.x));
            float clampedY = Math.max(halfHeight, Math.min(maxY, position.y));
            body.setTransform(new Vec2(clampedX, clampedY), body.getAngle());
        }
    }


    /**
     * Copies each body's position to its view, adds a wobble to child 0, nudges resting bodies,
     * applies the pull toward the big body and pushes bodies back inside the container.
     */
    private void updateViewsFromPhysics() {
        // 更新所有子View的位置，使其与物理世界同步
        int count = mViewgroup.getChildCount();

        // 找到大图标，用于计算重力
        Body bigcircleBody = null;
        // The big body is the first child tagged dynamic_is_big TRUE that already has a body;
        // without one no pull is applied this frame.
        for (int i = 0; i < count; i++) {
            View child = mViewgroup.getChildAt(i);
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body != null && Boolean.TRUE.equals(child.getTag(R.id.dynamic_is_big))) {
                bigcircleBody = body;
                break;
            }
        }
        float rotationRadius;
        // 更新其他所有小图标的位置和角度
        for (int i = 0; i < count; i++) {
            // The angle kept in dynamic_angle grows by one degree per frame and wraps above 360,
            // so one turn takes 360 frames, about 6 s at 16 ms.
            float angle = 0.0f;
            View child = mViewgroup.getChildAt(i);
            if (child.getTag(R.id.dynamic_angle) != null) {
                angle = (float) child.getTag(R.id.dynamic_angle);
            }
            // 更新当前View的Body位置
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                // 每帧更新每个圆的角度，旋转半径为宽度的 1/9
                rotationRadius = child.getWidth() / 9;
                if (i > 0) {
                    rotationRadius = child.getWidth() / 9;
                }
                double r = rotationRadius;
                // rotationX/Y are the point on the circle at the old angle and cx/cy at the new
                // one; their difference is this frame's step along the circle. From 0° to 1° with
                // r 16: x grows by 0.279 and y by about 0.002.
                float rotationX = (float) (r * Math.sin(Math.PI * angle / 180));
                float rotationY = (float) (r * Math.cos(Math.PI * angle / 180));
                float offset = 1.0f;
                //小头像速度在这里
                angle = angle + offset;
                if (angle > 360) {
                    angle -= 360;
                }
                float cx = (float) (r * Math.sin(Math.PI * angle / 180));
                float cy = (float) (r * Math.cos(Math.PI * angle / 180));
                float prevX = child.getX();
                float prevY = child.getY();
                float x = metersToPixels(body.getPosition().x) - child.getWidth() / 2;
                float y = metersToPixels(body.getPosition().y) - child.getHeight() / 2;
                // 每次转动的角度转换为x,y的变换
                if (i == 0) {
                    x = x + cx - rotationX;
                }
                child.setX(x);
                if (i == 0) {
                    y = y + rotationY - cy;
                }
                child.setY(y);
                child.setRotation(radiansToDegrees(body.getAngle() % 360f));
                // 每个圆的角度保存下来，和下一次准备累加的角度
                child.setTag(R.id.dynamic_angle, angle);

                // The deltas compare against the view's previous position, so a view that has
                // stopped moving shows a change of under half a pixel.
                float pixelDeltaX = Math.abs((x - prevX));
                float pixelDeltaY = Math.abs((y - prevY));
                // 移动得较少的时候才唤醒身体;
                if (pixelDeltaX < 0.5 && pixelDeltaY < 0.5f) {
                    // 在动画当前帧位置上唤醒物体，让body脉动
                    body.setLinearVelocity(new Vec2(cx - rotationX, rotationY - cy));
                }
                // 应用重力
                // 普通推荐位置，此时头像受到吸收重力作用，
                if (bigcircleBody != null && child.getTag(R.id.dynamic_uid_tag) == null) {
                    applyGravity(body, bigcircleBody);
                }

                // 检查边界
                //边界图层坐标
                float leftPx = metersToPixels(body.getPosition().x) - child.getWidth() / 2;
                float topPx = metersToPixels(body.getPosition().y) - child.getHeight() / 2;
                float rightPX = leftPx + child.getWidth();
                float bottomPx = topPx + child.getHeight();
                // The view was already placed from the old position this frame; the body is moved
                // back inside, and the view follows on the next tick.
                if (leftPx < 0 || rightPX > width || topPx < 0 || bottomPx > height) {
                    float layerX = Math.max(pixelsToMeters(child.getWidth() / 2), Math.min(pixelsToMeters(width - child.getWidth() / 2), body.getPosition().x));
                    float layerY = Math.max(pixelsToMeters(child.getHeight() / 2), Math.min(pixelsToMeters(height - child.getHeight() / 2), body.getPosition().y));
                    Vec2 newPosition = new Vec2(layerX, layerY);
                    body.setTransform(newPosition, body.getAngle());
                }
            }
        }
        mViewgroup.invalidate();
    }

    /**
     * 计算并应用一个指向大图标中心、随距离分段变化的引力，
     * 以及一个与“当前距离减目标距离”成正比的力。
     *
     * @param smallcircleBody 目标小图标的刚体
     * @param bigcircleBody   参考大图标的刚体
     */
    private void applyGravity(Body smallcircleBody, Body bigcircleBody) {
        // Adds two forces at the small body's center. The first points toward the big body with a
        // base strength chosen by distance and divided by distance squared. The second is a spring
        // that pulls toward a 50 dp gap and pushes outward when closer.
        Vec2 posSmall = smallcircleBody.getPosition();
        Vec2 posBig = bigcircleBody.getPosition();
        // sub returns a new vector, so normalizing direction below leaves both positions
        // unchanged.
        Vec2 direction = posBig.sub(posSmall);
        float distance = direction.length();

        if (distance == 0) {
            return; // 避免自身与自身计算
        }

        direction.normalize(); // 获取方向向量

        // --- 核心逻辑：距离感知的动态吸引力 ---
        float baseAttractionForce;
        // At 7 m the pull is 100000 / 49 ≈ 2041; at 4 m it is 10000 / 16 = 625; at 2 m it is 1000
        // / 4 = 250.
        if (distance > 6) { // 第一阶段：远距离
            baseAttractionForce = 100000f;
        } else if (distance > 5) { // 第二阶段：中等距离
            baseAttractionForce = 50000f;
        } else if (distance > 3.5) { // 第三阶段：接近
            baseAttractionForce = 10000f;
        } else { // 第四阶段：贴近
            baseAttractionForce = 1000f;
        }

        Vec2 attractionForce = direction.mul(baseAttractionForce / (distance * distance));
        smallcircleBody.applyForce(attractionForce, posSmall);

        // --- 模拟刚体碰撞 (解决重叠问题) ---
        // 我们不直接设置位置，而是施加一个与目标点成正比的力，
        // 然后让物理引擎的迭代器来自然地解决所有粘连和重叠问题。

        float separationPadding = DimensionUtil.dp2px(50); // 50dp 的目标距离

        // 计算用于计算引力的目标距离
        float targetDistance = pixelsToMeters(separationPadding);

        // --- 计算最终的力，力的大小应与距离目标点的远近成正比 ---
        float distanceFromTarget = distance - targetDistance;
        // 弹簧常数（系数），可以根据效果调整
        float springConstant = 0.05f;
        // At 4 m this gives (4 − 3) · 0.05 = 0.05 toward the big body; at 2 m it gives −0.05,
        // which pushes away. Only the positive side is capped.
        float forceMagnitude = distanceFromTarget * springConstant;
        float maxForce = 1000f;
        if (forceMagnitude > maxForce) {
            forceMagnitude = maxForce;
        }
        Vec2 attractionToTarget = direction.mul(forceMagnitude);
        smallcircleBody.applyForce(attractionToTarget, posSmall);

    }

    /**
     * 布局时创建物理世界并为子View添加物体
     */
    public void onLayout(boolean changed) {
        // Builds the world on the first call and, on every layout, queues bodies for children that
        // still have none.
        createWorld(changed);
    }

    /**
     * 开始
     */
    public void onStart() {
        // The guard and removeCallbacks together ensure only one copy of the loop is ever posted.
        if (started) {
            return;
        }
        started = true;
        setEnable(true); //启动游戏
        handler.removeCallbacks(physicsStepRunnable);
        handler.post(physicsStepRunnable);
    }


    /**
     * 结束
     */
    public void onStop() {
        // The world and bodies are kept, so a later onStart resumes from the same state.
        started = false;
        setEnable(false); //暂停游戏
        handler.removeCallbacks(physicsStepRunnable);
    }

    /**
     * Borders are built from width and height at this moment; later size changes rebuild them
     * through onSizeChanged.
     */
    private void createWorld(boolean changed) {
        if (world == null) {
            world = new World(new Vec2(0, 0));
            createTopAndBottomBounds();
            createLeftAndRightBounds();
        }
        // 使用延迟添加避免世界锁定问题
        int count = mViewgroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mViewgroup.getChildAt(i);
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body == null) {
                // 使用延迟添加而不是直接创建
                addBodyDeferred(child, i);
            }
        }
    }

    /**
     * Uses the container width instead of half the screen, and keeps only the first row and
     * column. With width 1080 and 165 px blocks, i runs 1..6 and j 1..4, giving 6 + 3 = 9 points.
     * For i = 1 the x is 90, and for j = 1 the y is 90.
     */
    private void initOutCoordinateData() {
        coordinateOutList.clear();
        int screenWidth = width; // 使用设置的宽度
        int headHeight = DimensionUtil.dp2px(240);
        int minBlock = DimensionUtil.dp2px(55);
        int otherBlock = DimensionUtil.dp2px(25);
        int yuShu = screenWidth / minBlock + 1;
        int shang = headHeight / minBlock + 1;
        for (int i = 1; i < yuShu; i++) {
            for (int j = 1; j < shang; j++) {
                PointBean pointBean = new PointBean(i * minBlock - otherBlock, j * minBlock - otherBlock);
                if (i <= 1 || j <= 1) {
                    coordinateOutList.add(pointBean);//只添加第一行和第一列的坐标
                }
            }
        }
    }

    /**
     * Box2D：创建物体
     */
    private void createBody(World world, View view, int index) {
        // Rebuilt on each call, so random picks below always come from the full edge set.
        initOutCoordinateData();
        BodyDef bodyDef = new BodyDef();
        // 设置物体类型 - 动态或静态
        bodyDef.type = BodyType.DYNAMIC;
        // 角阻尼为 0
        bodyDef.angularDamping = 0.0f;
        String leftOrRight;
        if (view.getTag(R.id.dynamic_left_right_tag) != null) {
            leftOrRight = (String) view.getTag(R.id.dynamic_left_right_tag);
        } else {
            leftOrRight = "left";
        }
        boolean isBigcircle;
        if (view.getTag(R.id.dynamic_is_big) != null) {
            isBigcircle = (boolean) view.getTag(R.id.dynamic_is_big);
        } else {
            isBigcircle = false;
        }
        // A big body always spawns at the container center, whatever its side tag says.
        if (isBigcircle) {
            // 是否允许改变物体的方向，false可以改变方法，true不能改变物体方向
            bodyDef.fixedRotation = true;
            if ("left".equals(leftOrRight)) {
                bodyDef.position.set(pixelsToMeters(width / 2), pixelsToMeters(height / 2));
                Log.e(TAG, "createBody  isBig left");
            } else {
                bodyDef.position.set(pixelsToMeters(width / 2), pixelsToMeters(height / 2));
                Log.e(TAG, "createBody  isBig roght");
            }
        } else {
            // 是否允许改变物体的方向，false可以改变方法，true不能改变物体方向
            bodyDef.fixedRotation = true;

            // Fallback position: x is width/2 minus the view's x; y is the view height plus 0 or
            // 40 dp, chosen by nextInt(2).
            float headHeight = view.getHeight();
            float bottomHeight = view.getHeight() + DimensionUtil.dp2px(40);
            float bottomNextHeight = view.getHeight() + DimensionUtil.dp2px(80);
            // x轴上的默认坐标,用宽度一半
            float heightSource = pixelsToMeters(width / 2 - view.getX());
            float[] heightArray = new float[3];
            heightArray[0] = headHeight;
            heightArray[1] = bottomHeight;
            heightArray[2] = bottomNextHeight;
            int indexX = random.nextInt(2);
            // y轴上的坐标
            float yOtherPoint = pixelsToMeters(heightArray[indexX]);
            // x轴上的坐标
            float yPoint = heightSource;
            // 坐标点索引
            int indexY = -1;

            Integer tag = (Integer) view.getTag(R.id.dynamic_uid_tag);
            // A view with a positive uid takes a random edge point, which may repeat. Other views
            // take and remove the last inner point. For the density-3 grid the first such view
            // gets (420, 585) px, that is (8.4, 11.7) m.
            if (tag != null && tag > 0 && !coordinateOutList.isEmpty()) {
                indexY = random.nextInt(coordinateOutList.size());
                PointBean pointBean1 = coordinateOutList.get(indexY);
                yPoint = pixelsToMeters(pointBean1.x);
                yOtherPoint = pixelsToMeters(pointBean1.y);
            } else {
                if (!coordinateList.isEmpty()) {
                    indexY = coordinateList.size() - 1;
                    // 取出最后一个坐标作为目标位置
                    PointBean pointBean = coordinateList.remove(indexY);
                    yPoint = pixelsToMeters(pointBean.x);
                    yOtherPoint = pixelsToMeters(pointBean.y);
                }
            }
            if ("left".equals(leftOrRight)) {
                bodyDef.position.set(yPoint, yOtherPoint);
                Log.e(TAG, "createBody  small left");
            } else {
                bodyDef.position.set(yPoint, yOtherPoint);
                Log.e(TAG, "createBody small left");
            }
        }
        Shape shape;
        // A missing circle tag counts as false, so the view gets a box.
        Boolean isCircle = (Boolean) view.getTag(R.id.dynamic_view_circle_tag);
        if (isCircle != null && isCircle) {
            shape = createCircleShape(view);
        } else {
            shape = createPolygonShape(view);
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        if (isBigcircle) {
            fixtureDef.friction = friction;
            // 大图标不反弹
            fixtureDef.restitution = 0f;
            // 大图标密度极大，碰撞时几乎不被推动
            fixtureDef.density = density * 1000000f;
        } else {
            fixtureDef.friction = friction;
            fixtureDef.restitution = restitution;
            fixtureDef.density = density;
        }
        // 创建刚体并检查是否成功
        Body body = world.createBody(bodyDef);
        if (body == null) {
            return;
        }
        body.createFixture(fixtureDef);
        body.setFixedRotation(true);
        // 这两个tag都可以访问到
        view.setTag(R.id.dynamic_body_tag, body);
        view.setTag(R.id.dynamic_bodydef_tag, bodyDef);
        if (isBigcircle) {
            body.setLinearVelocity(new Vec2(0, 0));
            fadeIn(view);
        } else {
            body.applyLinearImpulse(new Vec2(0f, 0f), body.getPosition());
        }
    }

    /**
     * The radius is half the view width with integer division, so height is ignored for circles.
     */
    private Shape createCircleShape(View view) {
        CircleShape tempCircleShape = new CircleShape();
        tempCircleShape.setRadius(pixelsToMeters(view.getWidth() / 2));
        return tempCircleShape;
    }

    private Shape createPolygonShape(View view) {
        PolygonShape tempPolygonShape = new PolygonShape();
        // 长方形
        tempPolygonShape.setAsBox(pixelsToMeters(view.getWidth() / 2), pixelsToMeters(view.getHeight() / 2));
        return tempPolygonShape;
    }

    /**
     * Box2D：Top and bottom bounds.
     */
    private void createTopAndBottomBounds() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyType.STATIC;
        PolygonShape groundPolygonShape = new PolygonShape();
        float realWidth = pixelsToMeters(width);
        float realHeight = pixelsToMeters(ratio);
        groundPolygonShape.setAsBox(realWidth, realHeight);
        FixtureDef groundFixtureDef = new FixtureDef();
        groundFixtureDef.shape = groundPolygonShape;
        groundFixtureDef.density = 0.5f;
        groundFixtureDef.friction = 0.3f;
        groundFixtureDef.restitution = 0.5f;
        groundBodyDef.position.set(0, -realHeight);
        Body topBody = world.createBody(groundBodyDef);
        if (topBody == null) {
            return;
        }
        topBody.createFixture(groundFixtureDef);
        // body fit bottom
        groundBodyDef.position.set(0, pixelsToMeters(height) + realHeight);
        Body bottomBody = world.createBody(groundBodyDef);
        if (bottomBody == null) {
            return;
        }
        bottomBody.createFixture(groundFixtureDef);
    }

    /**
     * Box2D：Left and right bounds.
     */
    private void createLeftAndRightBounds() {
        // Half width is 1 m and half height is the full height in meters. The left bar centered at
        // (−1, h) covers y 0..2h, and the right bar centered at (width+1, 0) covers −h..h; both
        // inner edges line up with x = 0 and x = width.
        float realWidth = pixelsToMeters(ratio);
        float realHeight = pixelsToMeters(height);
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyType.STATIC;
        PolygonShape groundPolygonShape = new PolygonShape();
        groundPolygonShape.setAsBox(realWidth, realHeight);
        FixtureDef groundFixtureDef = new FixtureDef();
        groundFixtureDef.shape = groundPolygonShape;
        groundFixtureDef.density = 0.5f;
        groundFixtureDef.friction = 0.3f;
        groundFixtureDef.restitution = 0.5f;
        groundBodyDef.position.set(-realWidth, realHeight);
        Body leftBody = world.createBody(groundBodyDef);
        if (leftBody == null) {
            return;
        }
        leftBody.createFixture(groundFixtureDef);
        groundBodyDef.position.set(pixelsToMeters(width) + realWidth, 0);
        Body rightBody = world.createBody(groundBodyDef);
        if (rightBody == null) {
            return;
        }
        rightBody.createFixture(groundFixtureDef);
    }


    /**
     * Box2D：更新上下边界
     */
    private void updateTopAndBottomBounds() {
        // 重建所有静态边界，使形状与新尺寸一致
        List<Body> staticBodies = new ArrayList<>();
        // Static bodies are collected first and destroyed afterwards, so the body list is never
        // walked through bodies already removed.
        for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
            if (body.getType() == BodyType.STATIC) {
                staticBodies.add(body);
            }
        }
        for (Body body : staticBodies) {
            world.destroyBody(body);
        }
        // Despite its name, this rebuilds all four borders with the current size.
        createTopAndBottomBounds();
        createLeftAndRightBounds();
    }

    /**
     * Box2D：更新左右边界
     */
    private void updateLeftAndRightBounds() {
        // Picks the static bodies with the smallest and largest x and moves them to the
        // side-border positions for the current size, with angle reset to 0. After a full rebuild
        // these are the left and right bars, since top and bottom sit at x = 0.
        try {
            float worldWidth = pixelsToMeters(ratio);
            float worldHeight = pixelsToMeters(height);

            Body body = world.getBodyList();
            Body left = null;
            Body right = null;

            while (body != null) {
                if (body.getType() == BodyType.STATIC) {
                    Vec2 pos = body.getPosition();

                    // 根据位置判断是左还是右
                    if ((left == null) || pos.x < left.getPosition().x) {
                        left = body;
                    }
                    if ((right == null) || pos.x > right.getPosition().x) {
                        right = body;
                    }
                }
                body = body.getNext();
            }

            if (left != null) {
                left.setTransform(new Vec2(-worldWidth, worldHeight), 0);
            }

            if (right != null) {
                right.setTransform(new Vec2(pixelsToMeters(width) + worldWidth, 0), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of pixelsToMeters: 3 m at ratio 50 is 150 px.
     */
    public float metersToPixels(float meters) {
        return meters * ratio;
    }

    public float pixelsToMeters(float pixels) {
        return pixels / ratio;
    }

    /**
     * Each impulse component is nextInt(1000) − 1000, which lies in −1000..−1, so every body is
     * pushed toward smaller x and y.
     */
    public void random() {
        int count = mViewgroup.getChildCount();
        for (int i = 0; i < count; i++) {
            Vec2 vec2 = new Vec2(random.nextInt(1000) - 1000, random.nextInt(1000) - 1000);
            View child = mViewgroup.getChildAt(i);
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                body.applyLinearImpulse(vec2, body.getPosition());
            }
        }
    }

    /**
     * 摩擦系数
     */
    public float getFriction() {
        return this.friction;
    }

    /**
     * 摩擦系数
     */
    public void setFriction(float friction) {
        // Negative values are ignored. The new value affects only fixtures created later; existing
        // bodies keep theirs.
        if (friction >= 0f) {
            this.friction = friction;
        }
    }

    /**
     * 密度
     */
    public float getDensity() {
        return this.density;
    }

    /**
     * 密度
     */
    public void setDensity(float density) {
        if (density >= 0f) {
            this.density = density;
        }
    }

    /**
     * 弹力
     */
    public float getRestitution() {
        return this.restitution;
    }

    /**
     * 弹力
     */
    public void setRestitution(float restitution) {
        if (restitution >= 0f) {
            this.restitution = restitution;
        }
    }

    /**
     * 比例
     */
    public float getRatio() {
        return this.ratio;
    }

    /**
     * 比例
     */
    public void setRatio(float ratio) {
        // Changing the ratio moves no bodies, so existing bodies map to different pixel positions
        // from the next frame on.
        if (ratio >= 0f) {
            this.ratio = ratio;
        }
    }

    /**
     * 状态（启用/暂停）
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * 状态（启用/暂停）
     */
    public void setEnable(boolean enable) {
        // The loop keeps running while disabled; ticks simply skip stepping and view updates.
        this.enable = enable;
        mViewgroup.invalidate(); // 强制重绘View
    }

    /**
     * 移除所有View
     */
    public void removeAllDynamicView() {
        // Animation listeners are removed before cancelling, so onAnimationEnd does not queue a
        // second removal. Bodies are destroyed at the next tick through the queued operation,
        // which still holds the view reference after removeAllViews.
        int childCount = mViewgroup.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View view = mViewgroup.getChildAt(j);
            Object isAnim = view.getTag(R.id.dynamic_is_anim_obj);
            // 取消动画并清理监听器
            if (isAnim instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) (isAnim);
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                view.setTag(R.id.dynamic_is_anim_obj, null);
            }
            // 销毁刚体
            Body body = (Body) view.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                if (world != null) {
                    removeBodyDeferred(view);
                } else {
                    view.setTag(R.id.dynamic_body_tag, null);
                }
            }
        }
        mViewgroup.removeAllViews();
    }

    /**
     * Every child with a matching uid starts its exit animation, so duplicate uids all disappear.
     */
    public void removeViewByTag(int uid) {
        int childCount = mViewgroup.getChildCount();
        // 遍历所有的View，寻找匹配的UID
        for (int i = 0; i < childCount; i++) {
            View child = mViewgroup.getChildAt(i);
            Integer existingUid = (Integer) child.getTag(R.id.dynamic_uid_tag);
            // 如果找到了UID匹配的View
            if (existingUid != null && uid == existingUid) {
                // 触发缩小消失动画
                scaleAndFadeOut(child);
            }
        }
    }

    /**
     * 对单个View执行缩小直至消失的动画。
     * 动画结束后清理Tag，并销毁其物理Body、移除View（立即或延迟执行）。
     *
     * @param view 要操作的View
     */
    private void scaleAndFadeOut(final View view) {
        // A view that is already fading out is left alone, so the removal runs only once.
        Object isAnim = view.getTag(R.id.dynamic_is_anim_obj);
        if (isAnim instanceof AnimatorSet && ((AnimatorSet) isAnim).isStarted()) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f); // 同时淡出
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后再回收状态
                view.setTag(R.id.dynamic_is_anim_obj, null);
                // The listener runs on the main thread outside world.step. Stable mode destroys
                // the body at once; otherwise removal waits for the next tick.
                if (deferWorldBoundsUpdates) {
                    removeBodyImmediately(view);
                } else {
                    removeBodyDeferred(view);
                }
            }
        });
        view.setTag(R.id.dynamic_is_anim_obj, animatorSet);
        animatorSet.start();
    }

    /**
     * If destruction fails, the view is still removed and the whole world is rebuilt, since its
     * state can no longer be relied on.
     */
    private void removeBodyImmediately(View view) {
        if (world != null) {
            Body body = (Body) view.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                try {
                    world.destroyBody(body);
                } catch (RuntimeException | AssertionError e) {
                    // 销毁失败时移除该 View 并重建物理世界
                    Log.w(TAG, "Failed to destroy body immediately", e);
                    view.setTag(R.id.dynamic_body_tag, null);
                    // Glide requests on the view tree are cleared before the view leaves the
                    // container, so no load finishes into a detached view.
                    GlideTools.clearGlideForViewTree(view);
                    mViewgroup.removeView(view);
                    recreateWorld();
                    return;
                }
                view.setTag(R.id.dynamic_body_tag, null);
            }
        }
        GlideTools.clearGlideForViewTree(view);
        mViewgroup.removeView(view);
    }

    /**
     * 淡入效果
     */
    private void fadeIn(View view) {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(250).start();
    }

    /**
     * Counts 3, 5 and 7 place spawn points on a ring; any other count uses the grid.
     */
    public void setGuestCount(int count) {
        if (count == 3) {
            initGuestCoordinate(count);
        } else if (count == 5) {
            initGuestCoordinate(count);
        } else if (count == 7) {
            initGuestCoordinate(count);
        } else {
            initBaseData();
        }
    }


    /**
     * Points lie on a circle centered in half the screen width and 240 dp, with radius
     * headHeight/5 (integer division). For count 5 at density 3: center (270, 360), r 144. 72°
     * becomes 1.256 rad, giving (315, 497). createBody pops from the end, so the 360° point is
     * used first.
     */
    private void initGuestCoordinate(int count) {
        coordinateList.clear();
        int screenWidth = DimensionUtil.screenWidth() / 2;
        int headHeight = DimensionUtil.dp2px(240);
        // 计算环绕中心点
        int X0 = screenWidth / 2;
        int Y0 = headHeight / 2;
        float r = headHeight / 5;
        float[] degrees = {};
        // Integer division: 360 / 7 = 51, so seven points cover up to 357° instead of a full turn.
        int angle = 360 / count;
        if (count == 3) {
            degrees = new float[]{angle, angle * 2, angle * 3};
        } else if (count == 5) {
            degrees = new float[]{angle, angle * 2, angle * 3, angle * 4, angle * 5};
        } else if (count == 7) {
            degrees = new float[]{angle, angle * 2, angle * 3, angle * 4, angle * 5, angle * 6, angle * 7};
        }
        for (float degree : degrees) {
            float degree1 = degreesToRadians(degree);
            float xAfter = (float) (X0 + r * Math.cos(degree1));
            float yAfter = (float) (Y0 + r * Math.sin(degree1));
            int minBlockX = Math.round(xAfter);
            int minBlockY = Math.round(yAfter);
            // 确保坐标在屏幕范围内
            if (minBlockX >= 0 && minBlockX <= DimensionUtil.screenWidth() && minBlockY >= 0 && minBlockY <= DimensionUtil.screenHeight()) {
                coordinateList.add(new PointBean(minBlockX, minBlockY));
            } else {
                Log.w(TAG, "Calculated coordinate (" + minBlockX + ", " + minBlockY + ") is out of screen bounds.");
            }
        }
    }

    public void onDestroy() {
        // The loop is stopped and every posted callback and queued operation is dropped before
        // bodies are destroyed, so nothing touches a destroyed body afterwards.
        onStop();
        handler.removeCallbacksAndMessages(null);
        synchronized (operationLock) {
            pendingOperations.clear();
        }
        //取消每个view的动画并销毁刚体
        int childCount = mViewgroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mViewgroup.getChildAt(i);
            Object isAnim = child.getTag(R.id.dynamic_is_anim_obj);
            if (isAnim instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) isAnim;
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                child.setTag(R.id.dynamic_is_anim_obj, null);
            }
            Body body = (Body) child.getTag(R.id.dynamic_body_tag);
            if (body != null) {
                // Here bodies are destroyed synchronously; a failure is logged and the tag is
                // cleared anyway.
                if (world != null) {
                    try {
                        world.destroyBody(body);
                    } catch (Throwable throwable) {
                        Log.w(TAG, "Failed to destroy body", throwable);
                    }
                }
                child.setTag(R.id.dynamic_body_tag, null);
            }
            GlideTools.clearGlideForViewTree(child);
        }
        mViewgroup.removeAllViews();
        // With world null, a later onLayout builds a new world from scratch.
        world = null;
        coordinateList.clear();
        coordinateOutList.clear();
    }

    // 辅助方法：角度转弧度
    private float degreesToRadians(float angle) {
        // Uses 3.14 for pi, the same factor radiansToDegrees divides by, so the two conversions
        // undo each other.
        return (angle / 180) * 3.14f;
    }

    /**
     * 辅助方法：弧度转角度
     */
    private float radiansToDegrees(float radian) {
        // Used for view rotation; bodies keep fixed rotation, so the angle stays at its creation
        // value.
        return (radian / 3.14f) * 180;
    }
    public void onDraw(Canvas canvas) {

    }
    /**
     * 推荐坐标点
     */
    class PointBean {
        int x;
        int y;

        PointBean(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

}
