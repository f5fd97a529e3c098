package app.radio;

// бегунок или указатель положения
public interface Indicator {
    void setColor(int color);

    void setSize(int w, int h);

    IntPoint getSize();

    void draw(Canvas3 c);
}
